// Stand-in for the Bukkit API's world, as the plug-in calls it.
package org.bukkit;

public interface World {
	void setAutoSave(boolean value);
	boolean isAutoSave();
	void save();
}
