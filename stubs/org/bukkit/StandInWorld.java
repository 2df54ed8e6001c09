// Stand-in for a Minecraft world: saving writes level.dat in its folder.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Date;

public class StandInWorld implements World {
	private final File _folder;
	private volatile boolean _autoSave = true;
	public StandInWorld(File folder) {
		_folder = folder;
	}
	public void setAutoSave(boolean value) {
		_autoSave = value;
	}
	public boolean isAutoSave() {
		return _autoSave;
	}
	/**
	 * Unlike Bukkit, saving writes just a one-line level.dat holding the time.
	 */
	public void save() {
		try {
			_folder.mkdirs();
			Files.write(new File(_folder, "level.dat").toPath(), ("saved " + new Date()).getBytes("UTF-8"));
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
