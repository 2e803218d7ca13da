/*
 * Turns held items into staff tools while a player's own YAML file under staff/inventory marks
 * them as in staff mode. The block-interaction handler gives the ender eye a random teleport to a
 * non-staff player and makes the compass run the thru command. It cancels all other interactions
 * for non-admins. The entity handler makes a blaze rod, chest or ender chest act on a
 * right-clicked player only on every second counted click. Both handlers reload the player's file
 * on each event, so a change to Staff.state applies at the next click.
 */
package net.garvero.mascore.Staff.events;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.garvero.mascore.MAScore;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;

public class StaffInventoryClickEvent implements Listener{

	
	private MAScore plugin;
	
	public StaffInventoryClickEvent(final MAScore plugin) {
		this.plugin = plugin;
		
	}



	/**
	 * One counter on the listener instance, shared by every player and by all three entity tools;
	 * it is reset only when it reaches 2, so clicks from different staff or tools add up together.
	 */
	int clickCount = 0;
	
	@EventHandler
	public void interact(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		
		// A missing file or missing Staff.state key reads as false, so players with no file are
		// never treated as staff here.
		File f = new File(plugin.getDataFolder().getAbsolutePath() + "/staff/inventory", p.getName() + ".yml");
		FileConfiguration c = YamlConfiguration.loadConfiguration(f);
		
		File fm = new File(plugin.getDataFolder().getAbsolutePath() + "/messages", "messages.yml");
		FileConfiguration m = YamlConfiguration.loadConfiguration(fm);
			
		Boolean state = c.getBoolean("Staff.state");
		
		if (state) {
			
			if (e.getMaterial().equals(Material.ENDER_EYE)) {
				e.setCancelled(true);
							
				// Only players without mascore.staff.isStaff become targets. For example, with 3
				// online and 1 staff, the list holds 2 and nextInt(2) picks index 0 or 1.
				List<Player> OnlinePlayers = new ArrayList<>();
				
				for (Player all : Bukkit.getServer().getOnlinePlayers()) {
				   if (!all.hasPermission("mascore.staff.isStaff")) {
					   
					   OnlinePlayers.add(all);
				   }
				}
				// The message text comes from messages/messages.yml with & colour codes
				// translated.
				if (OnlinePlayers.isEmpty()) {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', m.getString("messages.noOnlinePlayers")));
				}
				else {

					Random random = new Random();
					Player player = OnlinePlayers.get(random.nextInt(OnlinePlayers.size()));
						
					p.teleport(player.getLocation());
				}
				
				e.setCancelled(true);
				
			} else if (e.getMaterial().equals(Material.COMPASS)) {
				p.performCommand("thru");
				e.setCancelled(true);
				
			} else {
				// Any other item in staff mode has its interaction blocked unless the player holds
				// mascore.staff.Admin.
				if (state && !p.hasPermission("mascore.staff.Admin")) {
					e.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler 
	public void entityInteract(PlayerInteractEntityEvent e) {
		
		List<String> lore = new ArrayList<>();
		Player p = e.getPlayer();
		File f = new File(plugin.getDataFolder().getAbsolutePath() + "/staff/inventory", p.getName() + ".yml");
		FileConfiguration c = YamlConfiguration.loadConfiguration(f);

		Boolean state = c.getBoolean("Staff.state");

		// Each tool block checks the clicked entity again, and all three feed the same clickCount.
		// Two blaze-rod clicks go 0 to 1 to 2, which freezes the target and sets the count back to
		// 0.
		if (e.getRightClicked().getType().equals(EntityType.PLAYER)) {
			String name = e.getRightClicked().getName();

			//Freeze
			if (state &&p.getItemInHand().getType().equals(Material.BLAZE_ROD)) {
				clickCount ++;

				if (clickCount == 2) {
					p.performCommand("freeze " + name);
					clickCount = 0;
				}


			}
		}

		if (e.getRightClicked().getType().equals(EntityType.PLAYER)) {
			String name = e.getRightClicked().getName();

			//Inventory
			if (state && p.getItemInHand().getType().equals(Material.CHEST)) {
				clickCount ++;

				if (clickCount == 2) {
					// The target is looked up again by the clicked entity's name, then their
					// inventory is opened for the staff player.
					Inventory inv = Bukkit.getPlayer(name).getInventory();
					p.openInventory(inv);
					clickCount = 0;
				}


			}
		}

		if (e.getRightClicked().getType().equals(EntityType.PLAYER)) {
			String name = e.getRightClicked().getName();

			//Enderchest
			if (state && p.getItemInHand().getType().equals(Material.ENDER_CHEST)) {
				clickCount ++;

				if (clickCount == 2) {
					// Same pattern as the chest tool, but it opens the target's ender chest.
					Inventory inv = Bukkit.getPlayer(name).getEnderChest();
					p.openInventory(inv);
					clickCount = 0;
				}


			}
		}

	}
}
