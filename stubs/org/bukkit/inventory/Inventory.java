// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

/** Slots of items; a player's inventory also has four armor slots and a held hotbar slot. */
public class Inventory {
	private final String title;
	private ItemStack[] contents;
	private ItemStack[] armor = new ItemStack[4];
	private int heldSlot;

	public Inventory(String title, int size) {
		this.title = title;
		contents = new ItemStack[size];
	}

	/** Empties every slot, the armor slots too. */
	public void clear() {
		Arrays.fill(contents, null);
		Arrays.fill(armor, null);
	}

	public void setItem(int slot, ItemStack item) {
		contents[slot] = item;
	}

	/** Puts the item into the first empty slot, if there is one. */
	public void addItem(ItemStack item) {
		// Unlike Bukkit, never merges stacks; a full inventory silently loses the item.
		int slot = Arrays.asList(contents).indexOf(null);
		if (slot >= 0) {
			contents[slot] = item;
		}
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public void setContents(ItemStack[] items) {
		// Longer arrays are cut, where Bukkit throws.
		contents = Arrays.copyOf(items, contents.length);
	}

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	public void setArmorContents(ItemStack[] items) {
		armor = Arrays.copyOf(items, 4);
	}

	public void setHeldItemSlot(int slot) {
		heldSlot = slot;
	}

	/** What lies in the held slot; an AIR stack where it is empty. */
	public ItemStack getItemInHand() {
		ItemStack item = contents[heldSlot];
		return item == null ? new ItemStack(Material.AIR, 0) : item;
	}

	public void setItemInHand(ItemStack item) {
		contents[heldSlot] = item;
	}

	@Override
	public String toString() {
		return title + ":" + describe(contents) + "; armor:" + describe(armor);
	}

	private static String describe(ItemStack[] items) {
		StringBuilder text = new StringBuilder();
		for (int slot = 0; slot < items.length; slot++) {
			if (items[slot] != null) {
				text.append(" [").append(slot).append("] ").append(items[slot]);
			}
		}
		return text.toString();
	}
}
