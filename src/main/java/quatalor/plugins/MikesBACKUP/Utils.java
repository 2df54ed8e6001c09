/*
 * Looks up a ChatColor by constant name, ignoring case, and falls back to WHITE when none matches.
 */
package quatalor.plugins.MikesBACKUP;

import org.bukkit.ChatColor;

public class Utils
{
	private Utils() {
	}
	
	public static ChatColor getColourByName(String name) {
		for(ChatColor c : ChatColor.values()) {
			if(c.name().equalsIgnoreCase(name))
				return c;
		}
		return ChatColor.WHITE;
	}
}
