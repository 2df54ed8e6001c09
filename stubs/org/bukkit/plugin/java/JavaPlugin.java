// Stand-in for the Bukkit API's plug-in base class: what the server hands it, and its config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
	private Server _server;
	private PluginDescriptionFile _description;
	private File _dataFolder;
	private FileConfiguration _config;
	public final void initialize(Server server, PluginDescriptionFile description, File dataFolder) {
		_server = server;
		_description = description;
		_dataFolder = dataFolder;
	}
	public Server getServer() {
		return _server;
	}
	public PluginDescriptionFile getDescription() {
		return _description;
	}
	// The config.yml in the plug-in's folder, or else the one in its jar
	public FileConfiguration getConfig() {
		if(_config == null) {
			File file = new File(_dataFolder, "config.yml");
			// Unlike Bukkit, which keeps the jar's config.yml as defaults under the folder's file,
			// this stub reads one or the other, so keys missing from the folder's file get no
			// defaults.
			try(InputStream in = file.exists() ? new FileInputStream(file) : getClass().getResourceAsStream("/config.yml")) {
				_config = new FileConfiguration(new Yaml().load(in));
			} catch(IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return _config;
	}
	public void onEnable() {
	}
	public void onDisable() {
	}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
