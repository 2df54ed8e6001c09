// Stand-in for the Bukkit API's plug-in manager, as the plug-in calls it.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
	void registerEvents(Listener listener, Plugin plugin);
}
