// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class PlayerInteractEvent extends PlayerEvent {
	private final Material material;

	public PlayerInteractEvent(Player player, Material material) {
		super(player);
		this.material = material;
	}

	/**
	 * Can be null; Bukkit gives AIR.
	 */
	public Material getMaterial() {
		return material;
	}
}
