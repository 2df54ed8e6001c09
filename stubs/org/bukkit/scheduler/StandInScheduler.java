// Stand-in for the server's scheduler: asynchronous tasks on worker threads, synchronous calls on the one server thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

public class StandInScheduler implements BukkitScheduler {
	private final long _tickMillis;
	private final ExecutorService _serverThread = Executors.newSingleThreadExecutor();
	private final ScheduledExecutorService _workers = Executors.newScheduledThreadPool(4);
	private final List<Future<?>> _tasks = new ArrayList<Future<?>>();
	public StandInScheduler(long tickMillis) {
		_tickMillis = tickMillis;
	}
	public int scheduleAsyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return remember(_workers.scheduleAtFixedRate(task, delay * _tickMillis, period * _tickMillis, TimeUnit.MILLISECONDS));
	}
	public int scheduleAsyncDelayedTask(Plugin plugin, Runnable task) {
		return remember(_workers.submit(task));
	}
	// A task's id is its place in the list
	private synchronized int remember(Future<?> task) {
		_tasks.add(task);
		return _tasks.size() - 1;
	}
	public <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task) {
		// The call runs as soon as the single server thread is free, not on the next tick as in
		// Bukkit.
		return _serverThread.submit(task);
	}
	public synchronized void cancelTask(int id) {
		_tasks.get(id).cancel(false);
	}
	public void shutdown() {
		_workers.shutdownNow();
		_serverThread.shutdownNow();
	}
}
