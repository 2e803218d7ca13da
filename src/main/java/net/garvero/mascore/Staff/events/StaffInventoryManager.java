/*
 * Locks down the inventories of players whose file under staff/inventory has Staff.state set to
 * true. While that flag is set it cancels their inventory clicks unless they hold the bypass
 * permission, and it cancels every item drop and every pickup. inventory(Player) is called
 * separately to place the random-teleport ender eye, named from staff/config.yml, into the
 * player's inventory. That is the same item StaffInventoryClickEvent reacts to.
 */
package net.garvero.mascore.Staff.events;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.garvero.mascore.MAScore;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class StaffInventoryManager implements Listener{

	
	private MAScore plugin;
	
	public StaffInventoryManager(final MAScore plugin) {
		this.plugin = plugin;
		
	}
	
	@EventHandler
	public void InventoryInteractEvent(InventoryClickEvent e) {
		// The cast assumes the clicker is a Player, and that player's own staff file decides the
		// outcome.
		Player p = (Player) e.getWhoClicked();
		
		File f = new File(plugin.getDataFolder().getAbsolutePath() + "/staff/inventory", p.getName() + ".yml");
		FileConfiguration c = YamlConfiguration.loadConfiguration(f);
			
		Boolean state = c.getBoolean("Staff.state");
		
		if (state) {
			
			// Staff holding mascore.staff.bypass can still move items while in staff mode.
			if (!p.hasPermission("mascore.staff.bypass")) {
				e.setCancelled(true);

			}
			
		}
	}
	
	@EventHandler
	public void onItemDrop(PlayerDropItemEvent e) {
		Player p = e.getPlayer();
		
		File f = new File(plugin.getDataFolder().getAbsolutePath() + "/staff/inventory", p.getName() + ".yml");
		FileConfiguration c = YamlConfiguration.loadConfiguration(f);
			
		Boolean state = c.getBoolean("Staff.state");
		
		if (state) {
			
			e.setCancelled(true);
			
		}
	}
	
	@EventHandler
	public void onItemTake(EntityPickupItemEvent e) {
		

		// Only players have staff files, so pickups by other entities are never touched.
		if (e.getEntity().getType().equals(EntityType.PLAYER)) {
			Player p = (Player) e.getEntity();
			
			File f = new File(plugin.getDataFolder().getAbsolutePath() + "/staff/inventory", p.getName() + ".yml");
			FileConfiguration c = YamlConfiguration.loadConfiguration(f);
				
			Boolean state = c.getBoolean("Staff.state");
			
			if (state) {
				
				e.setCancelled(true);
				
			}
		}

	}
	
	
	/**
	 * Reads the shared staff/config.yml rather than a per-player file, so every staff player
	 * receives the same tool layout.
	 */
	public void inventory(Player p) {
		
		File f = new File(plugin.getDataFolder().getAbsolutePath() + "/staff/", "config.yml");
		FileConfiguration c = YamlConfiguration.loadConfiguration(f);

		Boolean RandomTeleportEnable = c.getBoolean("Config.interactibleObjects.RandomTeleport.enable");
		// A missing slot key reads as 0, which puts the item in the first hotbar slot.
		int RandomTeleportSlot = c.getInt("Config.interactibleObjects.RandomTeleport.slot");
		
		
		if (RandomTeleportEnable) {
			// The name is read only when the tool is on, so a disabled tool needs no name key.
			String RandomTeleportName = ChatColor.translateAlternateColorCodes('&', c.getString("Config.interactibleObjects.RandomTeleport.name"));
			List<String> lore = new ArrayList<>();
			Inventory inv = p.getInventory();
			Material id = Material.ENDER_EYE;
			int amount = 1;

			ItemStack item = new ItemStack(id,amount);
			ItemMeta meta = item.getItemMeta();
			// An empty list gives the item no lore lines.
			meta.setLore(lore);
			meta.setDisplayName(RandomTeleportName);
			item.setItemMeta(meta);
			// This overwrites whatever was already in that slot.
			inv.setItem(RandomTeleportSlot, item);
		}
	}
}
