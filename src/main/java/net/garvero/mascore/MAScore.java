/*
 * Enables the plugin: copies the three bundled files into the data folder when they are absent,
 * binds the four commands declared in plugin.yml to their executors, registers four listeners and
 * finally calls FreezeMessage.sendMSG once. Each executor and listener is built with this
 * instance, which is how they all reach the same frozen and vanished lists.
 */
package net.garvero.mascore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.garvero.mascore.ChatFormat.events.ChatFormatEvent;
import net.garvero.mascore.Staff.FreezeCommand;
import net.garvero.mascore.Staff.FreezeMessage;
import net.garvero.mascore.Staff.ReportCommand;
import net.garvero.mascore.Staff.StaffCommand;
import net.garvero.mascore.Staff.ViewReportsCommand;
import net.garvero.mascore.Staff.events.StaffInventoryClickEvent;
import net.garvero.mascore.Staff.events.StaffInventoryManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class. It keeps the frozen and the vanished players, shared by the commands
 * and listeners.
 */
public class MAScore extends JavaPlugin {

	public List<Player> frozePlayers = new ArrayList<Player>();
	public List<Player> vanishPlayers = new ArrayList<Player>();
	public MessageReport MessageReport = new MessageReport(this);

	@Override
	public void onEnable() {
		// The existence check comes first because saveResource with false would not overwrite the
		// file anyway, but it logs a warning each time the file is already there.
		for (String file : new String[] { "messages/messages.yml", "messages/reports.yml", "staff/config.yml" }) {
			if (!new File(getDataFolder(), file).exists()) {
				saveResource(file, false);
			}
		}
		// One StaffCommand runs /staff and hides vanished staff from players who join.
		StaffCommand staff = new StaffCommand(this);
		// getCommand returns null for a name that plugin.yml does not declare, so each of these
		// four names must be listed there.
		getCommand("staff").setExecutor(staff);
		getCommand("freeze").setExecutor(new FreezeCommand(this));
		getCommand("report").setExecutor(new ReportCommand(this));
		getCommand("view").setExecutor(new ViewReportsCommand(this));
		PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(staff, this);
		pm.registerEvents(new StaffInventoryClickEvent(this), this);
		pm.registerEvents(new StaffInventoryManager(this), this);
		pm.registerEvents(new ChatFormatEvent(this), this);
		new FreezeMessage(this).sendMSG();
	}
}
