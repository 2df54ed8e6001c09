/*
 * Holds the settings of one backup job as read from the plugin config: the world, the script and
 * its argument, the broadcast text shown before and after, and the colour names for that text. It
 * also holds the run interval in minutes and whether players must be present. Colour names are
 * kept as raw strings and turned into a ChatColor through Utils each time a getter is called.
 */
package quatalor.plugins.MikesBACKUP;

import org.bukkit.ChatColor;

public class BackupDescript {
	private String _world;
	private String _script;
	private String _arguments;
	private String _name;
	private String _messagePre;
	private String _messagePost;
	private String _messagePreColour;
	private String _messagePostColour;
	/**
	 * Minutes between scheduled runs; the default -1, like zero or any negative value, means the
	 * job gets no repeating task and runs only through the backup command.
	 */
	private int _runEvery = -1;
	/**
	 * When true, a scheduled run is skipped unless a player is online or one quit within the last
	 * interval.
	 */
	private boolean _requirePlayers = true;
	public BackupDescript(String name, String world, String script, String arguments) {
		setName(name);
		setWorld(world);
		setScript(script);
		setArguments(arguments);
	}
	
	public String getWorld() {
		return _world;
	}
	public void setWorld(String world) {
		this._world = world;
	}
	public String getScript() {
		return _script;
	}
	public void setScript(String script) {
		this._script = script;
	}
	public String getName() {
		return _name;
	}
	public void setName(String name) {
		this._name = name;
	}
	public String getArguments() {
		return _arguments;
	}
	public void setArguments(String arguments) {
		this._arguments = arguments;
	}
	public String getMessagePre() {
		return _messagePre;
	}
	public void setMessagePre(String messagePre) {
		this._messagePre = messagePre;
	}
	public String getMessagePost() {
		return _messagePost;
	}
	public void setMessagePost(String messagePost) {
		this._messagePost = messagePost;
	}
	public String getMessagePreColourString() {
		return _messagePreColour;
	}
	public void setMessagePreColour(String messagePreColour) {
		this._messagePreColour = messagePreColour;
	}
	/**
	 * A null or unknown colour name does not fail here; Utils falls back to WHITE.
	 */
	public ChatColor getMessagePreColour() {
		return Utils.getColourByName(getMessagePreColourString());
	}
	public String getMessagePostColourString() {
		return _messagePostColour;
	}
	public void setMessagePostColour(String messagePostColour) {
		this._messagePostColour = messagePostColour;
	}
	public ChatColor getMessagePostColour() {
		return Utils.getColourByName(getMessagePostColourString());
	}
	public int getRunEvery() {
		return _runEvery;
	}
	public void setRunEvery(int runEvery) {
		this._runEvery = runEvery;
	}
	public boolean isRequirePlayers() {
		return _requirePlayers;
	}
	public void setRequirePlayers(boolean requirePlayers) {
		this._requirePlayers = requirePlayers;
	}
}
