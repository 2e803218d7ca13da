// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static CommandSender getConsoleSender() {
		return server.console;
	}

	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}

	/**
	 * Returns the live modifiable list; Bukkit gives a read-only view.
	 */
	public static Collection<Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	public static PluginManager getPluginManager() {
		return server.pluginManager;
	}
}
