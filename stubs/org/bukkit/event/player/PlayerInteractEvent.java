// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends PlayerEvent {
	private final Action action;
	private final Material material;

	public PlayerInteractEvent(Player player, Action action, Material material) {
		super(player);
		this.action = action;
		this.material = material;
	}

	public Action getAction() {
		return action;
	}

	public Material getMaterial() {
		return material;
	}
}
