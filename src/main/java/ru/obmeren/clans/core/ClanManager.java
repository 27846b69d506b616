/*
 * Looks up the server's item-copy and tag-compound methods once per instance, for the version
 * named by the running server's package. It then uses them to write and read two string tags on
 * menu items. setClickData copies the Bukkit item into a server item, adds the tags and copies it
 * back, so the caller must use the returned item. hasTag and readTag read through tag(), which
 * treats null and air as having no tags. Every reflective failure is rethrown as
 * IllegalStateException.
 */
package ru.obmeren.clans.core;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Menu item tags ("clans" = type, "clansdata" = data) kept in the item's NBT, which the old Bukkit
 * API cannot reach, so the server's own classes are used by reflection. Also opens the anvil.
 */
public final class ClanManager {
	private final Method asNMSCopy;
	private final Method asBukkitCopy;
	private final Method getTag;
	private final Method setTag;
	private final Class<?> tagClass;
	private final Method setString;
	private final Method getString;
	private final Method hasKey;

	public ClanManager() {
		// Index 3 is the version folder: org.bukkit.craftbukkit.v1_12_R1 gives v1_12_R1. Both the
		// craftbukkit and the net.minecraft.server class names below need it.
		String version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
		try {
			Class<?> craftItemStack = Class.forName("org.bukkit.craftbukkit." + version + ".inventory.CraftItemStack");
			Class<?> nmsItemStack = Class.forName("net.minecraft.server." + version + ".ItemStack");
			tagClass = Class.forName("net.minecraft.server." + version + ".NBTTagCompound");
			asNMSCopy = craftItemStack.getMethod("asNMSCopy", ItemStack.class);
			asBukkitCopy = craftItemStack.getMethod("asBukkitCopy", nmsItemStack);
			getTag = nmsItemStack.getMethod("getTag");
			setTag = nmsItemStack.getMethod("setTag", tagClass);
			setString = tagClass.getMethod("setString", String.class, String.class);
			getString = tagClass.getMethod("getString", String.class);
			hasKey = tagClass.getMethod("hasKey", String.class);
		} catch (ReflectiveOperationException e) {
			// A missing class or method stops construction, so a manager that exists always holds
			// all eight handles.
			throw new IllegalStateException(e);
		}
	}

	public ItemStack setClickData(ItemStack item, String type, String data) {
		try {
			Object nms = asNMSCopy.invoke(null, item);
			Object tag = getTag.invoke(nms);
			// An item without tags gets a fresh compound. Otherwise its existing tags are kept and
			// only the two keys are overwritten.
			if (tag == null) {
				tag = tagClass.newInstance();
			}
			setString.invoke(tag, "clans", type);
			setString.invoke(tag, "clansdata", data);
			setTag.invoke(nms, tag);
			// The tags were written to a server-side copy, so only the returned item carries them.
			return (ItemStack) asBukkitCopy.invoke(null, nms);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean hasTag(ItemStack item, String key) {
		Object tag = tag(item);
		try {
			// Gives false for null, air and untagged items alike.
			return tag != null && (Boolean) hasKey.invoke(tag, key);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public String readTag(ItemStack item, String key) {
		Object tag = tag(item);
		try {
			// Gives an empty string for an item that has no tag compound at all.
			return tag == null ? "" : (String) getString.invoke(tag, key);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public Inventory createAnvilInventory(Player player) {
		// The player is the holder and the anvil opens at once, so the returned inventory is the
		// one now on screen.
		Inventory inventory = Bukkit.createInventory(player, InventoryType.ANVIL);
		player.openInventory(inventory);
		return inventory;
	}

	private Object tag(ItemStack item) {
		// Null and air stacks return null before any copy is made.
		if (item == null || item.getType() == Material.AIR) {
			return null;
		}
		try {
			return getTag.invoke(asNMSCopy.invoke(null, item));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
