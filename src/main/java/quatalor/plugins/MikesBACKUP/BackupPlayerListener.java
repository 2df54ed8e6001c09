/*
 * Records the time of every player quit, so scheduled jobs that require players can still run once
 * after the last player leaves.
 */
package quatalor.plugins.MikesBACKUP;

import java.util.Date;
import java.util.logging.Level;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class BackupPlayerListener implements Listener {
	private MikesBACKUP _plugin;
	public BackupPlayerListener(MikesBACKUP plugin) {
		_plugin = plugin;
		// Registering in the constructor means creating the object is all that is needed to start
		// listening.
		_plugin.getServer().getPluginManager().registerEvents(this, _plugin);
	}
	
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
		_plugin.log(Level.FINER, new StringBuilder("Player ").append(event.getPlayer().getDisplayName()).append(" quit").toString());
		// Stored as milliseconds since the epoch, the same unit the scheduled tasks compare
		// against.
		_plugin.setLastPlayerDisconnect((new Date()).getTime());
	}
}
