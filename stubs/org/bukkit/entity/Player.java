// Stand-in for the Bukkit API's player; on the stand-in server a player is known by name alone.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
	default String getDisplayName() {
		return getName();
	}
}
