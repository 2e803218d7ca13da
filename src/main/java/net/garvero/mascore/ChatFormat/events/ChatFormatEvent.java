/*
 * Listens for chat and, only for senders holding the mascore.chatmanager.use.& permission, turns
 * '&' color codes in their message into Minecraft formatting before the message is delivered.
 */
package net.garvero.mascore.ChatFormat.events;

import java.io.File;

import net.garvero.mascore.MAScore;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatFormatEvent implements Listener {

	private MAScore plugin;

	public ChatFormatEvent(MAScore plugin) {
		this.plugin = plugin;
	}
	

	@EventHandler
	public void chatFormat(AsyncPlayerChatEvent event) {
		File f = new File(plugin.getDataFolder().getAbsolutePath() + "/chatFormat",
				"config.yml");
		YamlConfiguration.loadConfiguration(f);
		Player p = event.getPlayer();
		// Senders without this permission keep their message unchanged, so a typed "&a" stays as
		// literal text.
		if (p.hasPermission("mascore.chatmanager.use.&")) {
			event.setMessage(ChatColor.translateAlternateColorCodes('&', event.getMessage()));
		}
	}

}
