// Stand-in for the Bukkit API's configuration section, as the plug-in calls it.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
	ConfigurationSection getConfigurationSection(String path);
	Set<String> getKeys(boolean deep);
	String getString(String path);
	String getString(String path, String def);
	int getInt(String path, int def);
	boolean getBoolean(String path, boolean def);
}
