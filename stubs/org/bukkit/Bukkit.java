// Stand-in for the Bukkit API's static access to the running server.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server _server;
	public static void setServer(Server server) {
		// Bukkit refuses a second server, but this stub replaces it.
		_server = server;
	}
	public static Server getServer() {
		return _server;
	}
	public static BukkitScheduler getScheduler() {
		return _server.getScheduler();
	}
	public static World getWorld(String name) {
		return _server.getWorld(name);
	}
}
