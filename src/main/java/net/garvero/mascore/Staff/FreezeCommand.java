/*
 * Handles the freeze command: a player with the freeze permission names an online player, and that
 * player is added to or removed from the plugin's shared frozePlayers list, which FreezeMessage
 * reads on its timer. Adding sends the configured freeze message lines, but a target holding the
 * bypass permission is refused with the staff no-permission text instead. Messages come from
 * messages.yml, which is reloaded from disk on every call.
 */
package net.garvero.mascore.Staff;

import java.io.File;
import java.util.List;

import net.garvero.mascore.MAScore;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class FreezeCommand implements CommandExecutor {
	private MAScore plugin;

	public FreezeCommand(MAScore plugin) {
		this.plugin = plugin;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// The console gets a fixed reply and falls through to return false, so Bukkit also prints
		// the command usage.
		if (!(sender instanceof Player)) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&4&lNo tienes permisos"));
		} else {
			Player p = (Player) sender;

			// With no arguments the help text is shown and the call returns before messages.yml is
			// read.
			if (args.length < 1) {
				Help(p);
				return true;
			}
			File fm = new File(plugin.getDataFolder().getAbsolutePath() + "/messages", "messages.yml");
			FileConfiguration m = YamlConfiguration.loadConfiguration(fm);
			String nopermission = ChatColor.translateAlternateColorCodes('&',
					m.getString("messages.staffNoPermission"));
			// A sender without the freeze permission skips this block and reaches return false
			// with no message of its own.
			if (args.length > 0 && p.hasPermission("mascore.staff.freeze")) {
				// The lookup is by name and returns null when no online player matches.
				Player pFreeze = Bukkit.getPlayer(args[0]);
				if (pFreeze == null) {
					String noP = ChatColor.translateAlternateColorCodes('&',
							m.getString("freeze.noPlayers"));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', noP));
					return true;
				}
				// The command toggles, so naming an already frozen player unfreezes them without
				// sending any message.
				if (plugin.frozePlayers.contains(pFreeze)) {
					plugin.frozePlayers.remove(pFreeze);
				} else {
					if (!pFreeze.hasPermission("mascore.staff.freeze.bypass")) {
						plugin.frozePlayers.add(pFreeze);
						List<String> message = m.getStringList("freeze.message");
						for (int i = 0; i < message.size(); i++) {
							String msg = ChatColor.translateAlternateColorCodes('&', message.get(i));
							// Each configured line goes to the command sender p, not to the frozen
							// player.
							p.sendMessage(msg);
						}
					} else {
						p.sendMessage(nopermission);
					}
				}
				return true;
			}
		}
		return false;
	}

	public void Help(Player p) {
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a&lHelp"));
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2&lfreeze <Player> &7» &rFreeze or unnfreeze the player"));
	}

}
