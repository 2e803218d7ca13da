// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	/** Runs this at the tick delay ticks from now, then every period ticks. */
	public void runTaskTimer(Plugin plugin, long delay, long period) {
		// No already-scheduled check, unlike Bukkit.
		Bukkit.getServer().schedule(this, delay, period);
	}
}
