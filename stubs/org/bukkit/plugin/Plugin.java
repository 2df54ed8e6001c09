// Stand-in for the Bukkit API's plug-in, as the server's services take it.
package org.bukkit.plugin;

public interface Plugin {
}
