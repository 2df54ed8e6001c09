// Stand-in for the Bukkit API's chat colours: Minecraft's sixteen, each written as the section sign and its hex digit.
package org.bukkit;

public enum ChatColor {
	BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE;

	@Override
	public String toString() {
		return "\u00A7" + Integer.toHexString(ordinal());
	}
}
