/*
 * Schedules a repeating server task that sends every player in the shared frozePlayers list the
 * freeze.message lines from messages.yml. The file is reread for each frozen player on every run,
 * so edits take effect without a restart. Each call to sendMSG schedules another independent task.
 */
package net.garvero.mascore.Staff;

import java.io.File;
import java.util.List;

import net.garvero.mascore.MAScore;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class FreezeMessage {

	private MAScore plugin;
	public FreezeMessage(MAScore plugin) {
		this.plugin = plugin;
	}
	public void sendMSG() {
		new BukkitRunnable() {
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				// The list is read by index on each run, so players FreezeCommand adds or removes
				// are picked up on the next run.
				for (int i = 0; i < plugin.frozePlayers.size(); i++) {
					Player p = plugin.frozePlayers.get(i);
					File f = new File(plugin.getDataFolder().getAbsolutePath() + "/messages", "messages.yml");
					FileConfiguration c = YamlConfiguration.loadConfiguration(f);
					List<String> message = c.getStringList("freeze.message");
					for (int i2 = 0; i2 < message.size(); i2++) {
						String msg = ChatColor.translateAlternateColorCodes('&', message.get(i2));
						p.sendMessage(msg);
					}
				}
			}
		}.runTaskTimer(plugin, 0, 20 * 3);
	}
}
