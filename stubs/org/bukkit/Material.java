// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit;

public enum Material {
	AIR, ENDER_EYE, BLAZE_ROD, CHEST, ENDER_CHEST, COMPASS, DIAMOND
}
