/*
 * Builds player-head items that carry a custom skin texture and click data, backed by static lists
 * of names, textures and built heads.
 */
package ru.obmeren.clans.menu;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

import ru.obmeren.clans.Main;

public final class HeadItems
{
	private static List heads = new ArrayList();
	
	/**
	 * names and textures are parallel lists: buildHeads reads entry i of both, so names must hold
	 * at least as many entries as textures.
	 */
	private static List names = new ArrayList<>();

	private static List textures = new ArrayList<>();

	private static void clear()
	{
		heads = null;
		names = null;
		textures = null;
	}

	private static void buildHeads()
	{
		for (int i = 0; i < textures.size(); i++) {
				String name = (String)names.get(i);
				String texture = (String)textures.get(i);
				
				ArrayList actionLore = new ArrayList();
				String section = " ";
				String action = " ";
				
				// Each head gets an empty lore and a single space as both section and action.
				ItemStack is = createHead(name, texture, actionLore, section, action);
				heads.add(is);
		}
		
	}

	public static ItemStack createHead(String name, String textureValue, ArrayList lore, String section, String action)
	{
		return createHead(name, textureValue, lore, 1, section, action);
	}

	public static ItemStack createHead(String name, String textureValue, ArrayList lore, int amount, String section, String action)
	{
		ItemStack head = new ItemStack(Material.SKULL_ITEM);
		// The click tag goes on first, and the stack returned by setClickData is the one styled
		// and handed back.
		ItemStack actionitem = Main.manager.setClickData(head, section, action);
		// durability 3 is the player head variant
		actionitem.setDurability((short) 3);
		actionitem.setAmount(amount);
		
		SkullMeta headMeta = (SkullMeta)actionitem.getItemMeta();
		headMeta.setDisplayName(ChatColor.BLUE + name);
		headMeta.setLore(lore);
		
		// A profile with a random UUID, no name and a "textures" property holding textureValue is
		// what gives the head its skin.
		GameProfile profile = new GameProfile(UUID.randomUUID(), null);
		profile.getProperties().put("textures", new Property("textures", textureValue));
		// the skull meta has no public setter for the profile, so it is set via reflection
		try
		{
			Field profileField = headMeta.getClass().getDeclaredField("profile");
			profileField.setAccessible(true);
			profileField.set(headMeta, profile);
		} catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
				
		}
		// If the profile field is missing or cannot be set, the meta is still applied, so the head
		// keeps its name and lore without the texture.
		actionitem.setItemMeta(headMeta);
		
		return actionitem;
	}
	
}
