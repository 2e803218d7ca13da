// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/** An online player; each change to it is printed as a line "* NAME what changed". */
public class Player implements Entity, CommandSender {
	private final String name;
	private final List<String> permissions;
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean invulnerable;
	private final Inventory inventory;
	private final Inventory enderChest;
	private final Set<Player> hidden = new HashSet<>();

	public Player(String name, List<String> permissions, Location location) {
		this.name = name;
		this.permissions = permissions;
		this.location = location;
		inventory = new Inventory(name + "'s inventory", 36);
		enderChest = new Inventory(name + "'s ender chest", 27);
	}

	private void changed(String what) {
		Bukkit.getServer().out.println("* " + name + " " + what);
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().out.println("[" + name + "] " + message);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public EntityType getType() {
		return EntityType.PLAYER;
	}

	public boolean hasPermission(String permission) {
		// Only the listed nodes count here; Bukkit also grants default and operator permissions.
		return permissions.contains(permission);
	}

	public boolean performCommand(String command) {
		return Bukkit.getServer().dispatch(this, command);
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
		changed("teleported to " + location);
	}

	public void setGameMode(GameMode gameMode) {
		if (this.gameMode != gameMode) {
			changed("game mode " + gameMode);
		}
		this.gameMode = gameMode;
	}

	public void setInvulnerable(boolean invulnerable) {
		if (this.invulnerable != invulnerable) {
			changed("invulnerable " + invulnerable);
		}
		this.invulnerable = invulnerable;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Inventory getEnderChest() {
		return enderChest;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	/**
	 * This only prints; Bukkit's openInventory opens the view and returns it.
	 */
	public void openInventory(Inventory inventory) {
		changed("opens " + inventory);
	}

	/** Hides player from this one; nobody is hidden from themselves. */
	public void hidePlayer(Plugin plugin, Player player) {
		if (player != this && hidden.add(player)) {
			changed("cannot see " + player.getName());
		}
	}

	/**
	 * The plugin argument is ignored here; Bukkit shows the player again only once every plugin
	 * that hid it has shown it.
	 */
	public void showPlayer(Plugin plugin, Player player) {
		if (hidden.remove(player)) {
			changed("can see " + player.getName());
		}
	}
}
