/*
 * Bukkit plugin that loads backup jobs from the config and runs each one as a save-then-script
 * sequence. onEnable builds a BackupDescript for each key under "jobs", gives jobs with a positive
 * interval an async repeating task, and registers the quit listener. The backup command queues
 * every job once. doBackup runs on async threads: world calls are passed to the main thread and
 * waited on, the external script is awaited, and autosave is then restored. _runningTasks is
 * shared by those threads so a job name runs only once at a time, and the listener updates
 * _lastPlayerDisconnect for the interval check.
 */
package quatalor.plugins.MikesBACKUP;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class MikesBACKUP extends JavaPlugin {
	private Logger _logger = Logger.getLogger("minecraft");
	private List<BackupDescript> _jobs;
	private long _lastPlayerDisconnect;
	private List<Integer> _schedulerTasks = new ArrayList<Integer>();
	private Collection<String> _runningTasks = new HashSet<String>();
	
	public void onEnable() {
		log(Level.INFO, new StringBuilder("V").append(this.getDescription().getVersion()).append(" Starting..").toString());
		
		_jobs = new ArrayList<BackupDescript>();
		
		Set<String> jobKeys = getConfig().getConfigurationSection("jobs").getKeys(false);
		
		if(jobKeys != null)
		{
			for(String key : jobKeys)
			{
				// World has no default and may be null, which later means the job runs without a
				// world; script and arguments default to empty strings.
				BackupDescript bd = new BackupDescript(
					key,
					getConfig().getString(new StringBuilder("jobs.").append(key).append(".world").toString()),
					getConfig().getString(new StringBuilder("jobs.").append(key).append(".script").toString(), ""),
					getConfig().getString(new StringBuilder("jobs.").append(key).append(".arguments").toString(), "")
				);
				
				// A missing message stays null, and doBackup then broadcasts nothing for it.
				bd.setMessagePre(getConfig().getString(new StringBuilder("jobs.").append(key).append(".messagepre").toString()));
				bd.setMessagePost(getConfig().getString(new StringBuilder("jobs.").append(key).append(".messagepost").toString()));
				bd.setMessagePreColour(getConfig().getString(new StringBuilder("jobs.").append(key).append(".messageprecolour").toString(), ""));
				bd.setMessagePostColour(getConfig().getString(new StringBuilder("jobs.").append(key).append(".messagepostcolour").toString(), ""));
				bd.setRunEvery(getConfig().getInt(new StringBuilder("jobs.").append(key).append(".runevery").toString(), -1));
				bd.setRequirePlayers(getConfig().getBoolean(new StringBuilder("jobs.").append(key).append(".requireplayers").toString(), true));

				_jobs.add(bd);
				
				log(Level.INFO, new StringBuilder("Loaded job: ").append(bd.getName()).toString());
			}
		}
		
		for(final BackupDescript bd : _jobs) {
			if(bd.getRunEvery() > 0) {
				log(Level.INFO, new StringBuilder("Scheduling task ").append(bd.getName()).append(" to run every ").append(bd.getRunEvery()).append(" minutes").toString());
				// Minutes to server ticks at 20 ticks a second; runevery 30 gives 30*20*60 =
				// 36000. The same value is used for the delay and the period, so the first run
				// comes one full interval after enable, not at once.
				int time = bd.getRunEvery() * 20 * 60;
				int task = Bukkit.getScheduler().scheduleAsyncRepeatingTask(this, new Runnable() {
					@Override
					public void run() {
						// lowerLimit is now minus one interval in milliseconds. With a 30 minute
						// interval and a quit 10 minutes ago the job runs; at the next check that
						// quit is 40 minutes old, so the job is skipped. _lastPlayerDisconnect
						// starts at 0, so until a quit is seen only online players count.
						long lowerLimit = (new Date()).getTime();
						lowerLimit -= bd.getRunEvery() * 60 * 1000; // to milliseconds
						if(!bd.isRequirePlayers() || Bukkit.getServer().getOnlinePlayers().length > 0 || _lastPlayerDisconnect >= lowerLimit) {
							// True only when the recent-quit clause alone let the job run.
							if(bd.isRequirePlayers() && Bukkit.getServer().getOnlinePlayers().length <= 0)
								log(Level.WARNING, new StringBuilder("Running job ").append(bd.getName()).append(" one time as a player has been connected within the last ").append(bd.getRunEvery()).append(" minutes").toString());
							log(Level.INFO, new StringBuilder("Running job ").append(bd.getName()).toString());
							doBackup(bd);
						} else {
							log(Level.INFO, new StringBuilder("Not running job ").append(bd.getName()).append(" as no players are online.").toString());
						}
					}
				}, time, time);
				// Task ids are kept so onDisable can cancel them.
				_schedulerTasks.add(task);
			}
		}
		
		new BackupPlayerListener(this);
	}
	
	@Override
	public void onDisable() {
		log(Level.INFO, "Shutting down..");
		for(int task : _schedulerTasks) {
			log(Level.INFO, "Disabling scheduler task");
			Bukkit.getScheduler().cancelTask(task);
		}
		// Cleared so a later enable does not try to cancel ids that no longer exist.
		_schedulerTasks.clear();
	}
	
	public void setLastPlayerDisconnect(long newTime) {
		_lastPlayerDisconnect = newTime;
	}
	
	public boolean onCommand(final CommandSender sender, Command command, String label, String[] args) {
		if(command.getName().equalsIgnoreCase("backup"))
		{
			log(Level.INFO, new StringBuilder("Initiated backup by ").append(sender.getName()).toString());
			// Each job gets its own async task, so jobs run in parallel; a job that is already
			// running is turned away inside doBackup.
			for(final BackupDescript bd : _jobs) {
				Bukkit.getScheduler().scheduleAsyncDelayedTask(this, new Runnable() {
					@Override
					public void run() {
						doBackup(bd);
					}
				});
			}
			return true;
		}
		// Any other command name is reported to Bukkit as not handled.
		return false;
	}

	/**
	 * Must run off the main server thread: it blocks on futures that only the main thread
	 * completes, so calling it there would wait on itself.
	 */
	private void doBackup(final BackupDescript descr) {
		log(Level.INFO, new StringBuilder("Beginning backup: ").append(descr.getName()).toString());
		
		// Refused when a job with the same name, ignoring case, is still running; nothing has
		// changed yet at that point.
		if(!setRunningState(descr.getName(), true)) {
			log(Level.WARNING, "Couldn't start job. Already running.");
			return;
		}
		
		// A null or empty name gives no world, and so does a name Bukkit does not know; every
		// world callable then does nothing and returns true.
		final World w = (descr.getWorld() != null && !descr.getWorld().isEmpty()) ? Bukkit.getWorld(descr.getWorld()) : null;
		if(w == null) {
			log(Level.WARNING, new StringBuilder("Running job ").append(descr.getName()).append(" without a world").toString());
		}
		// Both callables are queued before either is waited on.
		Future<Boolean> mainUnsetAutoSave = Bukkit.getScheduler().callSyncMethod(this, new Callable<Boolean>(){
			@Override
			public Boolean call() throws Exception {
				if(w == null) {
					return true;
				}
				w.setAutoSave(false);
				return true;
			}
		});
		Future<Boolean> mainSave = Bukkit.getScheduler().callSyncMethod(this, new Callable<Boolean>(){
			@Override
			public Boolean call() throws Exception {
				if(w == null) {
					return true;
				}
				w.save();
				return true;
			}
		});
		
		if(descr.getMessagePre() != null)
		{
			String msg = descr.getMessagePre();
			// The ChatColor's string form is its colour code, so putting it first colours the
			// whole message.
			msg = descr.getMessagePreColour() + msg;
			Bukkit.getServer().broadcastMessage(msg);
		}
		
		log(Level.FINEST, new StringBuilder("Disabling level save: ").append(descr.getWorld()).toString());
		// A failed step is only logged; the backup goes on to the script either way.
		try {
			mainUnsetAutoSave.get();
		} catch(Exception e) {
			log(Level.SEVERE, new StringBuilder("Couldn't set autosave to false for world: ").append(descr.getWorld()).toString());
		}
		
		log(Level.FINEST, new StringBuilder("Saving level: ").append(descr.getWorld()).toString());
		try {
			mainSave.get();
		} catch(Exception e) {
			log(Level.SEVERE, new StringBuilder("Couldn't save world: ").append(descr.getWorld()).toString());
		}
		
		log(Level.FINEST, new StringBuilder("Executing script: '").append(descr.getScript()).append("'").toString());
		try {
			// Exactly two process arguments: the whole arguments string is passed as one argument
			// and is not split on spaces, and the default "" is still passed as an empty argument.
			String[] cmds = new String[] { descr.getScript(), descr.getArguments() };
			// Merging stderr into stdout lets the single read loop below drain both streams.
			Process p = new ProcessBuilder(cmds).redirectErrorStream(true).start();
			// Read the script's output away, or a full pipe blocks the script
			while(p.getInputStream().read() != -1) {
			}
			p.waitFor();
		} catch(Exception e) {
			log(Level.SEVERE, new StringBuilder("Script failed to run with exception: ").append(e.getMessage()).toString());
		}
		log(Level.FINEST, new StringBuilder("Done executing script: '").append(descr.getScript()).append("'").toString());
		
		log(Level.FINEST, new StringBuilder("Enabling level save: ").append(descr.getWorld()).toString());
		// Scheduled only now so autosave is switched back on after the script, not before
		Future<Boolean> mainSetAutoSave = Bukkit.getScheduler().callSyncMethod(this, new Callable<Boolean>(){
			@Override
			public Boolean call() throws Exception {
				if(w == null) {
					return true;
				}
				w.setAutoSave(true);
				return true;
			}
		});
		try {
			mainSetAutoSave.get();
		} catch(Exception e) {
			log(Level.SEVERE, new StringBuilder("Couldn't set autosave to true for world: ").append(descr.getWorld()).toString());
		}
		
		if(descr.getMessagePost() != null)
		{
			String msg = descr.getMessagePost();
			msg = descr.getMessagePostColour() + msg;
			Bukkit.getServer().broadcastMessage(msg);
		}
		
		// Releases the job name so its next run can start.
		setRunningState(descr.getName(), false);
		
		log(Level.INFO, new StringBuilder("Finished backup: ").append(descr.getName()).toString());
	}
	
	/**
	 * With state true, it returns false if the name is already held and otherwise adds it. With
	 * state false, it removes the exact name and returns true. The check and the add happen under
	 * one lock on the shared set, so two threads cannot both claim a job.
	 */
	private boolean setRunningState(String job, boolean state) {
		synchronized(_runningTasks) {
			if(state) {
				// We can only start if no other instance of the job is already running
				for(String j : _runningTasks) {
					if(j.equalsIgnoreCase(job))
						return false;
				}
			}
			
			if(state)
				_runningTasks.add(job);
			else
				_runningTasks.remove(job);
			return true;
		}
	}
	
	public void log(Level level, String msg) {
		// Prefixes every line with the plugin tag; whether FINER and FINEST lines appear depends
		// on the level set on that logger.
		_logger.log(level, new StringBuilder("[MikesBACKUP] ").append(msg).toString());
	}
}
