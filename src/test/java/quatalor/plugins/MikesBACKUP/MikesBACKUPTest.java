/*
 * Each test writes a config.yml of jobs into a temporary plugins/MikesBACKUP folder, builds the
 * server there, drives it with console lines and checks what the plug-in logs. A filter on the
 * minecraft logger copies each record's message into a list that worker threads can add to safely,
 * and await polls that list for up to about 10 s. After each test the server is stopped, its
 * threads are shut down and the filter is removed.
 */
package quatalor.plugins.MikesBACKUP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.bukkit.StandInServer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Runs the plug-in on the stand-in server with a tick of 1 ms, and reads what it logs
public class MikesBACKUPTest {
	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();
	private final List<String> _log = new CopyOnWriteArrayList<String>();
	private final Logger _logger = Logger.getLogger("minecraft");
	private StandInServer _server;

	private void start(String jobs) throws Exception {
		// Jobs must sit indented under jobs:, so each test passes them with two leading spaces.
		Files.write(_folder.newFolder("plugins", "MikesBACKUP").toPath().resolve("config.yml"), ("jobs:\n" + jobs).getBytes());
		// add always returns true, so records are still published as well as recorded.
		_logger.setFilter(record -> _log.add(record.getMessage()));
		_server = new StandInServer(_folder.getRoot(), 1);
	}

	private boolean logged(String text) {
		return _log.stream().anyMatch(line -> line.contains(text));
	}

	/**
	 * 200 polls 50 ms apart give a text about 10 s to appear before the assertion fails naming it.
	 */
	private void await(String text) throws InterruptedException {
		for(int i = 0; i < 200 && !logged(text); i++)
			Thread.sleep(50);
		assertTrue(text, logged(text));
	}

	@After
	public void stop() throws Exception {
		_server.command("stop");
		_server.getScheduler().shutdown();
		_logger.setFilter(null);
	}

	@Test
	public void enableLoadsJobsAndSchedulesThoseWithRunevery() throws Exception {
		start("  once: {}\n  hourly:\n    runevery: 60\n");
		assertTrue(logged("Loaded job: once") && logged("Loaded job: hourly"));
		assertTrue(logged("Scheduling task hourly to run every 60 minutes"));
		assertFalse(logged("Scheduling task once"));
	}

	@Test
	public void backupSavesTheWorldRunsTheScriptAndTellsThePlayers() throws Exception {
		String root = _folder.getRoot().getPath();
		File script = _folder.newFile("backup.sh");
		// The copy begins with "saved " only if the world was saved before the script copied
		// level.dat to its first argument.
		Files.write(script.toPath(), ("#!/bin/sh\nseq 99999\ncp " + root + "/world/level.dat \"$1\"\n").getBytes());
		script.setExecutable(true);
		start("  whole:\n    world: world\n    script: " + script + "\n    arguments: " + root + "/copy.dat\n"
			+ "    messagepre: Backup starting\n    messageprecolour: red\n    messagepost: Backup done\n    messagepostcolour: green\n"
			+ "  broken:\n    world: nowhere\n");
		_server.command("backup");
		await("Finished backup: whole");
		await("Finished backup: broken");
		assertTrue(new String(Files.readAllBytes(new File(root, "copy.dat").toPath())).startsWith("saved "));
		assertTrue(_server.getWorld("world").isAutoSave());
		// Red is §c and green is §a, so only the two broadcasts start with the section sign, the
		// pre message before the post message.
		assertEquals(Arrays.asList("\u00A7cBackup starting", "\u00A7aBackup done"), _log.stream().filter(line -> line.startsWith("\u00A7")).collect(Collectors.toList()));
		assertTrue(logged("Running job broken without a world") && logged("Script failed to run with exception"));
	}

	@Test
	public void backupRefusesAJobStillRunning() throws Exception {
		start("  slow:\n    script: /bin/sleep\n    arguments: 1\n");
		_server.command("backup");
		_server.command("backup");
		// The second command comes while sleep 1 still runs, so that job is refused.
		await("Couldn't start job. Already running.");
	}

	@Test
	public void scheduledJobRunsOnlyWhilePlayersAreAbout() throws Exception {
		start("  hourly:\n    runevery: 1\n  always:\n    runevery: 1\n    requireplayers: false\n");
		await("Not running job hourly as no players are online.");
		_server.command("join steve");
		_server.command("quit steve");
		await("Running job hourly one time as a player has been connected within the last 1 minutes");
		assertTrue(logged("Running job always") && !logged("Not running job always"));
	}

	@Test
	public void stopCancelsScheduledJobs() throws Exception {
		start("  hourly:\n    runevery: 1\n");
		await("Not running job hourly");
		_server.command("stop");
		int lines = _log.size();
		Thread.sleep(2500);
		// An unchanged count after 2.5 s shows that no job ran again once the server stopped.
		assertEquals(lines, _log.size());
	}
}
