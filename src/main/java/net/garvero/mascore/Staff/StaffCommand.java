/*
 * Toggles a staff mode for players with the isStaff permission, keeping the on/off flag in a
 * per-player YAML file under staff/inventory. Turning the mode on saves armor and inventory to a
 * separate _inventory file, clears the inventory, places the enabled tool items, switches to
 * creative with invulnerability and hides the player from everyone online. Turning it off restores
 * the saved items, returns to survival and shows the player again. Hidden players are kept in the
 * plugin's shared vanishPlayers list, which the join handler uses to hide them from newcomers.
 */
package net.garvero.mascore.Staff;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.garvero.mascore.MAScore;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class StaffCommand implements CommandExecutor, Listener {

	private MAScore plugin;

	public StaffCommand(MAScore plugin) {
		this.plugin = plugin;
	}

	List<Player> vanishPlayers = new ArrayList<Player>();

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		if (sender instanceof Player) {

			Player p = (Player) sender;

			
			
			// No arguments toggles staff mode; any argument is handled as a subcommand in the else
			// branch.
			if (args.length < 1) {
				// This state file is <name>.yml, separate from the <name>_inventory.yml file that
				// holds the saved items.
				File f = new File(plugin.getDataFolder().getAbsolutePath() + "/staff/inventory" , (p.getName() + ".yml"));
				FileConfiguration c = YamlConfiguration.loadConfiguration(f);
				
				File fm = new File(plugin.getDataFolder().getAbsolutePath() + "/messages", "messages.yml");
				FileConfiguration m = YamlConfiguration.loadConfiguration(fm);
				String prefix = ChatColor.translateAlternateColorCodes('&', m.getString("messages.prefix"));
				String staffEnable = ChatColor.translateAlternateColorCodes('&', m.getString("messages.staffEnable"));
				String staffDisable = ChatColor.translateAlternateColorCodes('&', m.getString("messages.staffDisable"));

				if (p.hasPermission("mascore.staff.isStaff")) {
					
					// getBoolean gives false when the key or the file is missing, so a player's
					// first use turns staff mode on.
					Boolean state = c.getBoolean("Staff.state");
					
					if (state) {
						c.set("Staff.state", false);
						// Reads back the snapshot that saveInventory wrote when the mode was
						// turned on.
						restoreInventory(p);
						try {
							c.save(f);
						} catch (IOException e) {
							e.printStackTrace();
						}
						p.setInvulnerable(true);
						p.setGameMode(GameMode.SURVIVAL);
						p.setInvulnerable(false);
						
						p.sendMessage(prefix + staffDisable);
						// Removes the player from plugin.vanishPlayers and shows them again to
						// every online player.
						disableVanish(p);
						return true;
					} else {
						// The snapshot has to be taken before inv.clear() below, or the player's
						// items would be lost.
						saveInventory(p);
						c.set("Staff.state", true);
						try {
							c.save(f);
						} catch (IOException e) {
							e.printStackTrace();
						}
						p.sendMessage(prefix + staffEnable);
						Inventory inv = p.getInventory();
						inv.clear();
						// Each helper places its tool only if enabled in staff/config.yml, and
						// they run after the clear so the tools stay. They run in this order, so
						// when two tools share a slot the later one replaces the earlier one; Thru
						// wins over all four others.
						randomTp(p);
						freeze(p);
						Invsee(p);
						EnderChest(p);
						Thru(p);
						p.setInvulnerable(true);
						p.setGameMode(GameMode.CREATIVE);
						enableVanish(p);
						return true;
					}
				} else {
					// Players without isStaff get the configured no-permission text and then reach
					// return false.
					String nopermission = ChatColor.translateAlternateColorCodes('&',
							m.getString("messages.staffNoPermission"));
					p.sendMessage(nopermission);
				}
			} else {
				if (args[0].equalsIgnoreCase("help")) {
					help(p);
					return true;
				}
				if (args[0].equalsIgnoreCase("credits")) {
					creditos(p);
					return true;
				}
				// An unknown subcommand also shows help, then falls through to return false, so
				// Bukkit adds the usage text.
				help(p);
			}
		}
		return false;
	}
	
	/**
	 * Writes armor and contents under fixed keys, replacing any earlier snapshot for the same
	 * player name.
	 */
	public void saveInventory(Player p) {
		File f = new File(plugin.getDataFolder().getAbsolutePath() + "/staff/inventory" , (p.getName() + "_inventory.yml"));
		FileConfiguration c = YamlConfiguration.loadConfiguration(f);
		c.set("inventory.armor", p.getInventory().getArmorContents());
		c.set("inventory.content", p.getInventory().getContents());
		try {
			c.save(f);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unchecked")
	public void restoreInventory(Player p) {
		File f = new File(plugin.getDataFolder().getAbsolutePath() + "/staff/inventory" , (p.getName() + "_inventory.yml"));
		FileConfiguration c = YamlConfiguration.loadConfiguration(f);
		// The saved arrays load back from YAML as lists of ItemStack, hence the cast and toArray.
		// This expects saveInventory to have written both keys first.
		ItemStack[] content = ((List<ItemStack>) c.get("inventory.armor")).toArray(new ItemStack[0]);
		p.getInventory().setArmorContents(content);
		content = ((List<ItemStack>) c.get("inventory.content")).toArray(new ItemStack[0]);
		p.getInventory().setContents(content);
	}

	public void help(Player p) {
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6&l--------Comandos Disponibles--------"));
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2&l/staff &7» &rEntrar en modo STAFF"));
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2&l/staff credits &7» &rMostrar creditos del plugin"));
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2&l/staff help &7» &rMostrar ayuda del plugin"));
	}

	public void creditos(Player p) {
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6&l-----------CREDITOS-----------"));
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2&lDevUno &7» &rProgramar todo el Plugin"));
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2&lTesterDos &7» &rMuñeco de pruebas"));
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2&lAmigoTres &7» &rJoder que calvo"));
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2&lAmigaCuatro &7» &rEstar en llamada"));
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2&lAmigoCinco &7» &rEstar en llamada"));
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2&lTesterSeis &7» &rMuñeco de pruebas"));
	}

	/**
	 * Puts a named ender eye in the configured slot, with a lore line tagged SFID 1. The five tool
	 * helpers follow this same pattern, each with its own config section, material and SFID number
	 * from 1 to 5.
	 */
	public void randomTp(Player p) {
		File f = new File(plugin.getDataFolder().getAbsolutePath() + "/staff/", "config.yml");
		FileConfiguration c = YamlConfiguration.loadConfiguration(f);
		Boolean RandomTeleportEnable = c.getBoolean("Config.interactibleObjects.RandomTeleport.enable");
		// The slot is read even when the tool is disabled; a missing value gives 0, the first
		// hotbar slot.
		int RandomTeleportSlot = c.getInt("Config.interactibleObjects.RandomTeleport.slot");
		if (RandomTeleportEnable == true) {
			String RandomTeleportName = ChatColor.translateAlternateColorCodes('&', c.getString("Config.interactibleObjects.RandomTeleport.name"));
			List<String> lore = new ArrayList<String>();	
			Inventory inv = p.getInventory();
			Material id = Material.ENDER_EYE;
			int amount = 1;
			ItemStack item = new ItemStack(id, amount);
			ItemMeta meta = item.getItemMeta();
			lore.add(ChatColor.translateAlternateColorCodes('&', "&l&8SFID: 1"));
			meta.setLore(lore);
			meta.setDisplayName(RandomTeleportName);
			item.setItemMeta(meta);
			inv.setItem(RandomTeleportSlot, item);
		}
		
		
	}
	
	/**
	 * Places a named blaze rod tagged SFID 2 when the Freeze tool is enabled.
	 */
	public void freeze(Player p) {
		File f = new File(plugin.getDataFolder().getAbsolutePath() + "/staff/", "config.yml");
		FileConfiguration c = YamlConfiguration.loadConfiguration(f);
		Boolean FreezeEnable = c.getBoolean("Config.interactibleObjects.Freeze.enable");
		int FreezeSlot = c.getInt("Config.interactibleObjects.Freeze.slot");
		if (FreezeEnable == true) {
			String FreezeName = ChatColor.translateAlternateColorCodes('&', c.getString("Config.interactibleObjects.Freeze.name"));
			List<String> lore = new ArrayList<String>();
			
			Inventory inv = p.getInventory();
			Material id = Material.BLAZE_ROD;
			int amount = 1;
			ItemStack item = new ItemStack(id, amount);
			ItemMeta meta = item.getItemMeta();
			lore.add(ChatColor.translateAlternateColorCodes('&', "&l&8SFID: 2"));
			meta.setLore(lore);
			meta.setDisplayName(FreezeName);
			item.setItemMeta(meta);
			inv.setItem(FreezeSlot, item);
		}
		
		
	}
	
	/**
	 * Places a named chest tagged SFID 3 when the Invsee tool is enabled.
	 */
	public void Invsee(Player p) {
		File f = new File(plugin.getDataFolder().getAbsolutePath() + "/staff/", "config.yml");
		FileConfiguration c = YamlConfiguration.loadConfiguration(f);
		Boolean InvseeEnable = c.getBoolean("Config.interactibleObjects.Invsee.enable");
		int InvseeSlot = c.getInt("Config.interactibleObjects.Invsee.slot");
		if (InvseeEnable == true) {
			String InvseeName = ChatColor.translateAlternateColorCodes('&', c.getString("Config.interactibleObjects.Invsee.name"));
			List<String> lore = new ArrayList<String>();
			
			Inventory inv = p.getInventory();
			Material id = Material.CHEST;
			int amount = 1;
			ItemStack item = new ItemStack(id, amount);
			ItemMeta meta = item.getItemMeta();
			lore.add(ChatColor.translateAlternateColorCodes('&', "&l&8SFID: 3"));
			meta.setLore(lore);
			meta.setDisplayName(InvseeName);
			item.setItemMeta(meta);
			inv.setItem(InvseeSlot, item);
		}
		
		
	}
	
	/**
	 * Places a named ender chest tagged SFID 4 when the EnderChest tool is enabled.
	 */
	public void EnderChest(Player p) {
		File f = new File(plugin.getDataFolder().getAbsolutePath() + "/staff/", "config.yml");
		FileConfiguration c = YamlConfiguration.loadConfiguration(f);
		Boolean EnderChestEnable = c.getBoolean("Config.interactibleObjects.EnderChest.enable");
		int EnderChestSlot = c.getInt("Config.interactibleObjects.EnderChest.slot");
		if (EnderChestEnable == true) {
			String EnderChestName = ChatColor.translateAlternateColorCodes('&', c.getString("Config.interactibleObjects.EnderChest.name"));
			List<String> lore = new ArrayList<String>();
			
			Inventory inv = p.getInventory();
			Material id = Material.ENDER_CHEST;
			int amount = 1;
			ItemStack item = new ItemStack(id, amount);
			ItemMeta meta = item.getItemMeta();
			lore.add(ChatColor.translateAlternateColorCodes('&', "&l&8SFID: 4"));
			meta.setLore(lore);
			meta.setDisplayName(EnderChestName);
			item.setItemMeta(meta);
			inv.setItem(EnderChestSlot, item);
		}
		
		
	}
	
	/**
	 * Places a named compass tagged SFID 5 when the Thru tool is enabled.
	 */
	public void Thru(Player p) {
		File f = new File(plugin.getDataFolder().getAbsolutePath() + "/staff/", "config.yml");
		FileConfiguration c = YamlConfiguration.loadConfiguration(f);
		Boolean ThruEnable = c.getBoolean("Config.interactibleObjects.Thru.enable");
		int ThruSlot = c.getInt("Config.interactibleObjects.Thru.slot");
		if (ThruEnable == true) {
			String ThruName = ChatColor.translateAlternateColorCodes('&', c.getString("Config.interactibleObjects.Thru.name"));
			List<String> lore = new ArrayList<String>();
			
			Inventory inv = p.getInventory();
			Material id = Material.COMPASS;
			int amount = 1;
			ItemStack item = new ItemStack(id, amount);
			ItemMeta meta = item.getItemMeta();
			lore.add(ChatColor.translateAlternateColorCodes('&', "&l&8SFID: 5"));
			meta.setLore(lore);
			meta.setDisplayName(ThruName);
			item.setItemMeta(meta);
			inv.setItem(ThruSlot, item);
		}
		
		
	}
	
	@SuppressWarnings("deprecation")
	public void enableVanish(Player p) {
		File fm = new File(plugin.getDataFolder().getAbsolutePath() + "/messages", "messages.yml");
		YamlConfiguration.loadConfiguration(fm);

		// The shared plugin list, not the local vanishPlayers field, is what the join handler
		// reads.
		plugin.vanishPlayers.add(p);
		for (Player people : Bukkit.getOnlinePlayers()) {
			// Only players online right now are covered; anyone joining later is handled by
			// Entrar.
			people.hidePlayer(plugin, p);
		}

	}
	@SuppressWarnings("deprecation")
	public void disableVanish(Player p) {
		File fm = new File(plugin.getDataFolder().getAbsolutePath() + "/messages", "messages.yml");
		YamlConfiguration.loadConfiguration(fm);

		// List.remove drops the first matching entry only.
		plugin.vanishPlayers.remove(p);
		for (Player people : Bukkit.getOnlinePlayers()) {
			people.showPlayer(plugin, p);
		}

	}

	/**
	 * On each join, logs the number of vanished players to the console, then hides every one of
	 * them from the player who just joined.
	 */
	@EventHandler
	@SuppressWarnings("deprecation")
	public void Entrar(PlayerJoinEvent e) {
		Bukkit.getConsoleSender().sendMessage(String.valueOf(plugin.vanishPlayers.size()));
		for (int i = 0; i < plugin.vanishPlayers.size(); i++) {
			Player p = plugin.vanishPlayers.get(i);
			e.getPlayer().hidePlayer(plugin, p);
		}
	}
}
