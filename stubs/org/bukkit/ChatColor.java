// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {
	/** Each code character (0-9, a-f, k-o, r) behind altColorChar gets the section sign in its place. */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		// Keeps the code's case; Bukkit lowercases it.
		return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-or])", Pattern.CASE_INSENSITIVE)
				.matcher(text).replaceAll("\u00A7");
	}
}
