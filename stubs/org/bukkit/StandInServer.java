// Stand-in for a Minecraft server: loads and enables the plug-in that plugin.yml names, keeps one world and its players, and takes console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.StandInPluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.StandInScheduler;

public class StandInServer implements Server {
	private final Logger _logger = Logger.getLogger("minecraft");
	private final StandInScheduler _scheduler;
	private final StandInPluginManager _pluginManager = new StandInPluginManager();
	private final World _world;
	private final List<Player> _players = new CopyOnWriteArrayList<Player>();
	private final CommandSender _console = () -> "CONSOLE";
	private final PluginDescriptionFile _description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
	private final JavaPlugin _plugin;
	public StandInServer(File folder, long tickMillis) throws Exception {
		_scheduler = new StandInScheduler(tickMillis);
		_world = new StandInWorld(new File(folder, "world"));
		Bukkit.setServer(this);
		_plugin = (JavaPlugin)Class.forName(_description.getMain()).getDeclaredConstructor().newInstance();
		_plugin.initialize(this, _description, new File(folder, "plugins/" + _description.getName()));
		_scheduler.callSyncMethod(_plugin, () -> {
			_plugin.onEnable();
			return null;
		}).get();
	}
	// The server's folder is the working directory, and a tick is 50 ms
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
		StandInServer server = new StandInServer(new File("").getAbsoluteFile(), 50);
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while((line = console.readLine()) != null && server.command(line)) {
		}
		server.getScheduler().shutdown();
	}
	// Runs one console line on the server thread; false once the server stops
	public boolean command(String line) throws Exception {
		String[] words = line.trim().split(" +");
		return _scheduler.callSyncMethod(_plugin, () -> dispatch(words[0], Arrays.copyOfRange(words, 1, words.length))).get();
	}
	private boolean dispatch(String name, String[] args) throws Exception {
		if(_description.getCommands().containsKey(name)) {
			_plugin.onCommand(_console, new Command(name), name, args);
		} else if(name.equals("join") && args.length == 1) {
			// Joining adds a player known only by name and fires no join event, unlike Bukkit,
			// which fires PlayerJoinEvent.
			_players.add(() -> args[0]);
			_logger.info(args[0] + " joined the game");
		} else if(name.equals("quit") && args.length == 1) {
			for(Player player : _players) {
				if(player.getName().equals(args[0])) {
					_players.remove(player);
					_logger.info(args[0] + " left the game");
					_pluginManager.callEvent(new PlayerQuitEvent(player));
				}
			}
		} else if(name.equals("stop")) {
			// Stopping only calls onDisable; unlike Bukkit, which cancels a disabled plug-in's
			// tasks, this stub leaves them scheduled until the scheduler is shut down.
			_plugin.onDisable();
			return false;
		} else {
			_logger.info("Unknown command");
		}
		return true;
	}
	public StandInPluginManager getPluginManager() {
		return _pluginManager;
	}
	public Player[] getOnlinePlayers() {
		return _players.toArray(new Player[0]);
	}
	// Broadcasts print to the console; the count is of the players who got the message
	public int broadcastMessage(String message) {
		_logger.info(message);
		return _players.size();
	}
	public StandInScheduler getScheduler() {
		return _scheduler;
	}
	public World getWorld(String name) {
		return "world".equals(name) ? _world : null;
	}
}
