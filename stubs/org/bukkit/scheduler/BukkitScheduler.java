// Stand-in for the Bukkit API's scheduler, as the plug-in calls it.
package org.bukkit.scheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	int scheduleAsyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);
	int scheduleAsyncDelayedTask(Plugin plugin, Runnable task);
	<T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task);
	void cancelTask(int id);
}
