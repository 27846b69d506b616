/*
 * Loads inventory slot numbers for the main clan menu and the settings menu from position.yml in
 * the plugin data folder. loadPositions reads each key, writes any missing key back with its
 * current default and saves the file. It then validates every value against its menu size. A slot
 * of -1, or any value out of range, ends up as -1 in the static field; in-range values are kept as
 * read.
 */
package ru.obmeren.clans.config;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import ru.obmeren.clans.Main;

public final class PositionConfig {
	public static int playerInfoPos = 4;
	public static int chatModePos = 5;
	public static int topClanPos = 12;
	public static int clanPos = 13;
	public static int searchPos = 14;
	public static int unusedPos = 22;
	public static int reNamePos = 21;
	public static int reTagPos = 22;
	public static int reIconPos = 23;
	public static int reDesPos = 24;
	public static int clanDeletePos = 25;
	private static File positionFile;
	private static FileConfiguration positionConfig;
	
	public static void loadPositions() {
        if(!Main.plugin.getDataFolder().isDirectory()){
            Main.plugin.getDataFolder().mkdirs();
        }
        positionFile = new File(Main.plugin.getDataFolder().getAbsolutePath() + File.separator + "position.yml");
        positionConfig = YamlConfiguration.loadConfiguration(positionFile);
		playerInfoPos = readPosition("global.Main.playerInfo", playerInfoPos);
		chatModePos = readPosition("global.Main.chatMode", chatModePos);
		topClanPos = readPosition("global.Main.topClan", topClanPos);
		clanPos = readPosition("global.Main.clan", clanPos);
		searchPos = readPosition("global.Main.search", searchPos);
		reNamePos = readPosition("global.Setting.ReName", reNamePos);
		reTagPos = readPosition("global.Setting.ReTag", reTagPos);
		reIconPos = readPosition("global.Setting.ReIcon", reIconPos);
		reDesPos = readPosition("global.Setting.ReDes", reDesPos);
		clanDeletePos = readPosition("global.Setting.ClanDelete", clanDeletePos);
        // Saving comes before validation, so an out-of-range value stays in the file as written
        // and is rejected again on every load, while only the in-memory field becomes -1.
        savePositions();
		// Main menu slots are bounded by globalMenuLine rows of 9. With 3 lines the accepted range
		// is 0 to 26, both ends included.
		playerInfoPos = checkPosition("global.Main.playerInfo", playerInfoPos, ClanConfig.globalMenuLine*9-1);
		chatModePos = checkPosition("global.Main.chatMode", chatModePos, ClanConfig.globalMenuLine*9-1);
		topClanPos = checkPosition("global.Main.topClan", topClanPos, ClanConfig.globalMenuLine*9-1);
		clanPos = checkPosition("global.Main.clan", clanPos, ClanConfig.globalMenuLine*9-1);
		searchPos = checkPosition("global.Main.search", searchPos, ClanConfig.globalMenuLine*9-1);
		// Settings menu slots accept 0 to 36, whatever the main menu size is.
		reNamePos = checkPosition("global.Setting.ReName", reNamePos, 36);
		reTagPos = checkPosition("global.Setting.ReTag", reTagPos, 36);
		reIconPos = checkPosition("global.Setting.ReIcon", reIconPos, 36);
		reDesPos = checkPosition("global.Setting.ReDes", reDesPos, 36);
		clanDeletePos = checkPosition("global.Setting.ClanDelete", clanDeletePos, 36);
	}
	
	/**
	 * Example with max 26: 13 comes back as 13, 27 logs an error naming the path and becomes -1,
	 * and -1 comes back as -1 with no message.
	 */
	private static int checkPosition(String path, int position, int max) {
		if (position != -1) {
			if (position < 0 || position > max) {
				Main.sendConsoleMessage(ChatColor.RED + "ERROR positions " + path + " (use 0-" + max + ")");
				return -1;
			}
		}else {
			return -1;
		}
		return position;	
	}
	
	/**
	 * A missing key is set to the default in memory so the following savePositions writes it out.
	 * An existing key is returned through getInt, with the default used only if that call throws.
	 */
	private static int readPosition(String path, int defaultPos) {
		if (positionConfig.contains(path)) {
			try {
				return positionConfig.getInt(path);
			}catch (Exception e) {
				return defaultPos;
			}
		}else {
			positionConfig.set(path, defaultPos);
			return defaultPos;
		}
	}
	
	private static void savePositions() {
        try {
        	positionConfig.save(positionFile);
        } catch (IOException e) {
        	Main.sendConsoleMessage(ChatColor.RED + "ERROR save position.yml: " + e.getMessage());
        }
	}
	
}
