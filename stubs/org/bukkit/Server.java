// Stand-in for the Bukkit API's server, as the plug-in calls it.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	PluginManager getPluginManager();
	Player[] getOnlinePlayers();
	int broadcastMessage(String message);
	BukkitScheduler getScheduler();
	World getWorld(String name);
}
