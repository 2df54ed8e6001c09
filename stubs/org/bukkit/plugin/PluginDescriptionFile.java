// Stand-in for the Bukkit API's plugin.yml: the plug-in's name, main class, version and commands.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> _values;
	public PluginDescriptionFile(InputStream in) {
		_values = new Yaml().load(in);
	}
	public String getName() {
		return _values.get("name").toString();
	}
	public String getMain() {
		return _values.get("main").toString();
	}
	public String getVersion() {
		return _values.get("version").toString();
	}
	public Map<?, ?> getCommands() {
		return (Map<?, ?>)_values.get("commands");
	}
}
