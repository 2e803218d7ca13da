// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_AIR
}
