// Stand-in for the Bukkit API's event of a player leaving the server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent {
	private final Player _player;
	public PlayerQuitEvent(Player player) {
		_player = player;
	}
	public Player getPlayer() {
		return _player;
	}
}
