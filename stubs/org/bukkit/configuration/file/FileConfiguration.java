// Stand-in for the Bukkit API's configuration read from YAML: values found by dotted paths.
package org.bukkit.configuration.file;

import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;

public class FileConfiguration implements ConfigurationSection {
	private final Map<String, Object> _values;
	public FileConfiguration(Map<String, Object> values) {
		_values = values;
	}
	private Object get(String path) {
		Object value = _values;
		for(String key : path.split("\\.")) {
			if(!(value instanceof Map))
				return null;
			value = ((Map<?, ?>)value).get(key);
		}
		return value;
	}
	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new FileConfiguration((Map<String, Object>)value) : null;
	}
	// The plug-in asks only for the keys right below the section
	public Set<String> getKeys(boolean deep) {
		return _values.keySet();
	}
	public String getString(String path) {
		return getString(path, null);
	}
	public String getString(String path, String def) {
		Object value = get(path);
		return value != null ? value.toString() : def;
	}
	public int getInt(String path, int def) {
		Object value = get(path);
		return value instanceof Number ? ((Number)value).intValue() : def;
	}
	public boolean getBoolean(String path, boolean def) {
		Object value = get(path);
		return value instanceof Boolean ? (Boolean)value : def;
	}
}
