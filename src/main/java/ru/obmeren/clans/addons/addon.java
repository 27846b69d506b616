/*
 * Implements the addon interface by routing each call to the plugin's shared static state: the
 * plugin instance, the values in ClanConfig, the database in Main.database and the pending head
 * list. Config and language reads go to two separate files, each looked up under a key prefixed
 * with the addon's name. load and unload do nothing here, so loading this class through API has no
 * effect unless those methods are overridden.
 */
package ru.obmeren.clans.addons;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

import ru.obmeren.clans.DefaultSqlDatabase;
import ru.obmeren.clans.Main;
import ru.obmeren.clans.config.ClanConfig;
import ru.obmeren.clans.datalist.Clan;
import ru.obmeren.clans.datalist.SQL;

public class addon implements addons {

	/**
	 * Never reassigned in this class, so every key read through it starts with "noName.".
	 */
	private String name = "noName";
	
	@Override
	public Plugin getPlugin() {
		return Main.plugin;
	}

	@Override
	public void disable() {
		Bukkit.getPluginManager().disablePlugin(Main.plugin);
	}

	@Override
	public boolean isDebag() {
		return ClanConfig.debug;
	}

	@Override
	public void setSql(SQL sql) {
		if (Main.database == null || !Main.database.hasConnected()) {
			Main.database = sql;
		} else {
			Main.database.disconnect();
			Main.database = sql;
			sql.connect();
		}
	}

	public void setDefaultSql() {
		setSql(new DefaultSqlDatabase());
	}

	@Override
	public void addChecPlayerHead(String Name) {
		// Queues a name once in Main.pendingPlayers; repeated calls for the same name add nothing.
		if (!Main.pendingPlayers.contains(Name)) {
			Main.pendingPlayers.add(Name);
		}
	}

	@Override
	public void load() {
		
	}

	@Override
	public void unload() {
		
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getTegSize() {
		return ClanConfig.tagSize;
	}

	@Override
	public ArrayList getTopClanLore() {
		return ClanConfig.topClanLore;
	}

	@Override
	public int getLineMsgInfo() {
		return ClanConfig.msgInfoLines;
	}

	@Override
	public String getDefayltColor() {
		return ClanConfig.defaultColor;
	}

	@Override
	public String getConfigString(String Section, String default_string) {
		return ClanConfig.readString(ClanConfig.mainConfig, getName() + "." + Section, default_string);
	}

	@Override
	public int getConfigInt(String Section, int default_int) {
		return ClanConfig.readInt(ClanConfig.mainConfig, getName() + "." + Section, default_int);
	}

	@Override
	public boolean getConfigBoolean(String Section, boolean default_boolean) {
		return ClanConfig.readBoolean(ClanConfig.mainConfig, getName() + "." + Section, default_boolean);
	}

	@Override
	public ArrayList getConfigArray(String Section, ArrayList default_Arraylist) {
		return ClanConfig.readStringList(ClanConfig.mainConfig, getName() + "." + Section, default_Arraylist);
	}

	@Override
	public String getLangString(String Section, String default_string) {
		return ClanConfig.readString(ClanConfig.langConfig, getName() + "." + Section, default_string);
	}

	@Override
	public int getLangInt(String Section, int default_int) {
		return ClanConfig.readInt(ClanConfig.langConfig, getName() + "." + Section, default_int);
	}

	@Override
	public boolean getLangBoolean(String Section, boolean default_boolean) {
		return ClanConfig.readBoolean(ClanConfig.langConfig, getName() + "." + Section, default_boolean);
	}

	@Override
	public ArrayList getLangArray(String Section, ArrayList default_Arraylist) {
		return ClanConfig.readStringList(ClanConfig.langConfig, getName() + "." + Section, default_Arraylist);
	}

	@Override
	public String getMyPath() {
	return Main.plugin.getDataFolder().getAbsolutePath() + File.separator;
	}

	@Override
	public void saveConfig() {
		ClanConfig.saveConfig();
	}

	@Override
	public void saveLang() {
		ClanConfig.saveLanguage();
	}

	@Override
	public int getPlayerClanId(String Name) {
		return Main.database.getPlayerClanId(Name);
	}

	@Override
	public Clan getInfoClan(int Id) {
		return Main.database.getInfoClan(Id);
	}
}
