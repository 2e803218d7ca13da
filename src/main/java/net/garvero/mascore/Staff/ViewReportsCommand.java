/*
 * Shows stored reports from the per-player files that ReportCommand writes. With just a name it
 * shows the latest report, with "count" the number of reports, and with any other second word the
 * report stored under "report" plus that word. Senders need the mascore.reports.report permission,
 * and console or unpermitted senders get no reply. Every path returns true, so Bukkit never adds
 * the usage text.
 */
package net.garvero.mascore.Staff;

import java.io.File;
import java.io.IOException;

import net.garvero.mascore.MAScore;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class ViewReportsCommand implements CommandExecutor {

	private MAScore plugin;

	public ViewReportsCommand(MAScore plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Console senders are ignored without any message.
		if (!(sender instanceof Player)) {
			return true;
		} else {
			FileConfiguration mr = plugin.MessageReport.getConfig();
			Player p = (Player) sender;
			if (!p.hasPermission("mascore.reports.report")) {
				return true;
			} else {
				if (args.length < 1) {
					p.sendMessage("/view <Player> <last/number of report>");
					return true;
				} else {
					File reportsDir = new File(plugin.getDataFolder().getAbsolutePath() + "/userdata/reports");
					// A name that resolves outside the reports folder is answered as if no reports
					// existed.
					if (!isInside(reportsDir, new File(reportsDir, args[0] + ".yml"))) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', mr.getString("Messages.NotFound")));
						return true;
					}

					if (args.length < 2) {
						File f = new File(plugin.getDataFolder().getAbsolutePath() + "/userdata/reports",
								(args[0] + ".yml"));
						// A missing file loads as an empty configuration, so a player never
						// reported ends up at 0 and gets NotFound.
						FileConfiguration c = YamlConfiguration.loadConfiguration(f);
						int nextReportN = 1;
						for (int i = 1; c.contains("report" + i); i++) {
							nextReportN++;
						}
						// The loop stops at the first missing number, so one less is the latest:
						// report1 to report3 give 3. With no reports this is 0, and the answer is NotFound.
						int latestReportN = nextReportN - 1;
						if (latestReportN == 0) {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', mr.getString("Messages.NotFound")));
							return true;
						}
						// The reason and reporter are filled into the same ReportMessage template
						// used for the live broadcast.
						String razon = c.getString("report" + latestReportN + ".reason");
						String whoReported = c.getString("report" + latestReportN + ".whoReported");
						String msg = mr.getString("Messages.ReportMessage").replace("%player%", args[0])
								.replace("%reason%", razon).replace("%whoReported%", whoReported);
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
					} else {
						// "count" is matched ignoring case; any other second word is treated as a
						// report number.
						if (args[1].equalsIgnoreCase("count")) {
							File f = new File(plugin.getDataFolder().getAbsolutePath() + "/userdata/reports",
									(args[0] + ".yml"));
							FileConfiguration c = YamlConfiguration.loadConfiguration(f);
							int nextReportN = 1;
							for (int i = 1; c.contains("report" + i); i++) {
								nextReportN++;
							}
							// With report1 to report4 present this gives 4. With report1, report2
							// and report4 it gives 2, because counting stops at the first missing
							// number.
							int reportsNumber = nextReportN - 1;
							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									mr.getString("Messages.NumberOfReports").replace("%player%", args[0])
											.replace("%reportsNumber%", String.valueOf(reportsNumber))));
						} else {
							

							File f = new File(plugin.getDataFolder().getAbsolutePath() + "/userdata/reports",
									(args[0] + ".yml"));
							FileConfiguration c = YamlConfiguration.loadConfiguration(f);
							// The second word is appended as typed, so "2" reads report2, and a
							// word with no matching key gets NotFound.
							if (c.contains("report" + args[1])) {
								String razon = c.getString("report" + args[1] + ".reason");
								String whoReported = c.getString("report" + args[1] + ".whoReported");
								String msg = mr.getString("Messages.ReportMessage").replace("%player%", args[0])
										.replace("%reason%", razon).replace("%whoReported%", whoReported);
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
							} else {
								String msg = mr.getString("Messages.NotFound");
								p.sendMessage(ChatColor.translateAlternateColorCodes('&',msg));
							}
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Same rule as in ReportCommand: canonical paths, the base folder itself does not count as
	 * inside, and an IOException counts as outside.
	 */
	private static boolean isInside(File base, File f) {
		try {
			return f.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
