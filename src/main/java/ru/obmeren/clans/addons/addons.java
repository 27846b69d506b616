/*
 * Contract given to addons for reaching the clan plugin: lifecycle hooks that API calls on load
 * and unload, access to the plugin and its database, and typed readers and savers for the main
 * config and language files.
 */
package ru.obmeren.clans.addons;

import java.util.ArrayList;

import org.bukkit.plugin.Plugin;

import ru.obmeren.clans.datalist.Clan;
import ru.obmeren.clans.datalist.SQL;

public interface addons {

	Plugin getPlugin();
	
	void disable();
	
	boolean isDebag();
	
	void setSql(SQL sql);
	
	void addChecPlayerHead(String Name);
	
	void load();
	
	void unload();
	
	String getName();
	
	int getPlayerClanId(String Name);
	
	Clan getInfoClan(int ClanId);
	
    int getTegSize();
    
    ArrayList getTopClanLore();
    
    int getLineMsgInfo();
    
    String getDefayltColor();
    
    /**
     * Section is a key relative to the addon's own name; addon prefixes it with getName() and a
     * dot.
     */
    String getConfigString(String Section, String default_string);
    int getConfigInt(String Section, int default_int);
    boolean getConfigBoolean(String Section, boolean default_boolean);
    ArrayList getConfigArray(String Section, ArrayList default_Arraylist);
    
    String getLangString(String Section, String default_string);
    int getLangInt(String Section, int default_int);
    boolean getLangBoolean(String Section, boolean default_boolean);
    ArrayList getLangArray(String Section, ArrayList default_Arraylist);
    
    void saveConfig();
    
    void saveLang();
    
    String getMyPath();
}
