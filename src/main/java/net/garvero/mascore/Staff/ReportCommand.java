/*
 * Lets staff report a player by name with a free-text reason. The reporter gets a confirmation,
 * every online staff member receives the formatted report, and the report is appended to a
 * per-player YAML file under userdata/reports. Message templates come from the plugin's
 * MessageReport config. Reports are stored under keys report1, report2 and so on, the same
 * numbering ViewReportsCommand reads back.
 */
package net.garvero.mascore.Staff;

import java.io.File;
import java.io.IOException;

import net.garvero.mascore.MAScore;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class ReportCommand implements CommandExecutor {

	private MAScore plugin;

	public ReportCommand(MAScore plugin) {
		this.plugin = plugin;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender instanceof Player) {
			FileConfiguration mr = plugin.MessageReport.getConfig();
			Player p = (Player) sender;
			if (p.hasPermission("mascore.staff.isStaff")) {
				// No arguments gets MissingPlayerArg, and exactly one argument gets NoReason; both
				// return true.
				if (args.length < 1) {
					String MissingPlayerArg = mr.getString("Messages.MissingPlayerArg");
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', MissingPlayerArg));
					return true;
				}
				if (args.length < 2) {
					String MissingReportArg = mr.getString("Messages.NoReason");
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', MissingReportArg));
					return true;
				}

				if (args.length >= 2) {
					// The reason is rebuilt from every word after the name with single spaces, so
					// "/report Bob flying fast" gives "flying fast".
					String razon = args[1];
					for (int i = 2; i < args.length; i++) {

						razon += " " + args[i];
					}
					String ReportComplete = mr.getString("Messages.ReportComplete").replace("%player%", args[0]);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', ReportComplete));
					String msg = mr.getString("Messages.ReportMessage").replace("%player%", args[0])
							.replace("%reason%", razon).replace("%whoReported%", p.getName());

					for (Player people : Bukkit.getOnlinePlayers()) {
						if (people.hasPermission("mascore.staff.isStaff")) {
							people.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
						}
					}

					// The reported name is not checked against real players, so any name gets its
					// own file.
					File reportsDir = new File(plugin.getDataFolder().getAbsolutePath() + "/userdata/reports");
					File f = new File(reportsDir, args[0] + ".yml");
					// A name that would resolve outside the reports folder, for example one
					// containing "../", skips the file write. The confirmation and the broadcast
					// have already been sent by this point.
					if (!isInside(reportsDir, f)) {
						return true;
					}
					FileConfiguration c = YamlConfiguration.loadConfiguration(f);
					// reports are stored as report1, report2, ...; find the first free number
					int newReportN = 1;
					// With report1 and report2 present the loop stops at i = 3 and newReportN is
					// 3. With report1 and report3 present it stops at 2, so report2 is written.
					for (int i = 1; c.contains("report" + i); i++) {
						newReportN++;
					}
					c.set("report" + newReportN + ".reason", razon);
					c.set("report" + newReportN + ".whoReported", p.getName());
					try {
						// A failed save is only printed to the log, while the reporter has already
						// been told the report is complete.
						c.save(f);
					} catch (IOException e) {
						e.printStackTrace();
					}
					return true;
				}

			} else {
				// Players without isStaff get no reply, and the call returns true so no usage text
				// is shown.
				return true;
			}
		}

		// Non-player senders reach this point, so Bukkit shows the command usage.
		return false;
	}

	/**
	 * Resolves both paths canonically, so "." and ".." segments are folded in before the prefix
	 * test. The base plus a trailing separator must be a prefix, so the folder itself does not
	 * count as inside. Any IOException is treated as outside.
	 */
	private static boolean isInside(File base, File f) {
		try {
			return f.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

}
