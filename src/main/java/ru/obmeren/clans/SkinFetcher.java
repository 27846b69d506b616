package ru.obmeren.clans;

import java.lang.reflect.Method;
import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

/**
 * Reads a player's skin, the "textures" value of the server player's GameProfile, the same base64
 * text HeadItems puts into heads.
 */
public final class SkinFetcher {
	private static Method getProfile;

	/**
	 * False when the running server's player class has no getProfile(); Main then disables the plugin.
	 */
	public static boolean setup() {
		try {
			String version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
			getProfile = Class.forName("org.bukkit.craftbukkit." + version + ".entity.CraftPlayer").getMethod("getProfile");
			return GameProfile.class.isAssignableFrom(getProfile.getReturnType());
		} catch (Exception e) {
			return false;
		}
	}

	public static String getSkin(Player player) {
		try {
			Collection<Property> textures = ((GameProfile) getProfile.invoke(player)).getProperties().get("textures");
			for (Property property : textures) {
				return property.getValue();
			}
		} catch (ReflectiveOperationException e) {
		}
		return "";
	}

	public static String getHead(Player player) {
		return getSkin(player);
	}
}
