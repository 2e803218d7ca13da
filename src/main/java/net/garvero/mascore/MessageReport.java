package net.garvero.mascore;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The report messages. messages/reports.yml is reread on every getConfig, so edits apply without
 * a reload.
 */
public class MessageReport {

	private MAScore plugin;

	public MessageReport(MAScore plugin) {
		this.plugin = plugin;
	}

	public FileConfiguration getConfig() {
		// A missing reports.yml loads as an empty configuration, so lookups give null rather than
		// failing.
		File f = new File(plugin.getDataFolder().getAbsolutePath() + "/messages", "reports.yml");
		return YamlConfiguration.loadConfiguration(f);
	}
}
