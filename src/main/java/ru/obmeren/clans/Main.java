/*
 * Starts and stops the clan plugin. On enable it looks up a Vault economy and checks the skin
 * helper. It then registers the listeners and the clan command, fills the head list from ico.yml
 * or writes default records, and loads config, language, positions and registered addons. Last, it
 * connects the database and schedules the top refresh, a delayed head capture for online players
 * and a periodic database call. Other classes reach the shared state through the public static
 * fields, which are set here and nulled in onDisable, and later steps in onEnable read values that
 * earlier steps fill.
 */
package ru.obmeren.clans;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import ru.obmeren.clans.core.ClanManager;
import ru.obmeren.clans.addons.API;
import ru.obmeren.clans.config.ClanConfig;
import ru.obmeren.clans.config.PositionConfig;
import ru.obmeren.clans.gui.ChatListener;
import ru.obmeren.clans.gui.ClanCommand;
import ru.obmeren.clans.gui.ClanMenuListener;
import ru.obmeren.clans.gui.CombatListener;
import ru.obmeren.clans.gui.PlayerListener;
import ru.obmeren.clans.menu.AnvilMenu;
import ru.obmeren.clans.datalist.ClanPlayers;
import ru.obmeren.clans.datalist.SQL;

/**
 * Main plugin class. It also registers itself as an event listener, although no handler methods
 * are declared in this class.
 */
public class Main extends JavaPlugin implements Listener
{
	/**
	 * Set as the first step of onEnable, so the data folder path and the scheduled tasks below can
	 * use it. It is nulled in onDisable.
	 */
	public static Plugin plugin;
	/**
	 * Stays null unless the Vault plugin is loaded and an Economy provider is registered. While it
	 * is null, economy features are switched off in ClanConfig.
	 */
	public static Economy economy = null;
	/**
	 * Each element is one record from ico.yml with its ';' removed: a number, a display name and
	 * an encoded value joined by ':'.
	 */
	public static ArrayList<String> headEntries = new ArrayList<>();
	private boolean loaded;
	/**
	 * Created anew on each enable, before any listener or the command executor is registered.
	 */
	public static ClanManager manager;
	private static boolean updateChecked;
	
	/**
	 * Set to true only as the very last step of onEnable, so it stays false if enabling returned
	 * early or threw.
	 */
	public static boolean enabled = false;
	/**
	 * Maps a player name to the System.currentTimeMillis value at which the delayed task below
	 * stored that player's head. It is written from an asynchronous task, not from the server
	 * thread.
	 */
	public static HashMap lastSeen = new HashMap();
	/**
	 * Raw list shared with other classes through this static field. It is set to null in
	 * onDisable.
	 */
	public static ArrayList pendingPlayers = new ArrayList();
	/**
	 * The default implementation is created only if this is still null when the connect step is
	 * reached. A value assigned before that point is kept and connected instead.
	 */
	public static SQL database = null;
	/**
	 * Two fixed pools of two threads each, created when the class is loaded. Both are shut down
	 * and nulled in onDisable.
	 */
	public static ExecutorService asyncExecutor = Executors.newFixedThreadPool(2);
	public static ExecutorService secondaryExecutor = Executors.newFixedThreadPool(2);
	
	/**
	 * If the skin helper fails to set up, the plugin is disabled and the method returns. That
	 * happens before listeners, the head list, config, the database or the enabled flag are
	 * touched, so every step after that point can assume setup succeeded.
	 */
	public void onEnable() {
		plugin = this;
		manager = new ClanManager();
		RegisteredServiceProvider<Economy> economyProvider;
		// The chain short-circuits. The services lookup runs only when the Vault plugin is loaded,
		// and economy is assigned as a side effect only when a registration exists. So vault is
		// true only when a non-null provider has been stored in economy.
		boolean vault = (getServer().getPluginManager().getPlugin("Vault") != null) && (economyProvider = getServer().getServicesManager().getRegistration(Economy.class)) != null && (economy = economyProvider.getProvider()) != null;
		if(!vault) {
			ClanConfig.economyEnabled = false;
		}
		if (!SkinFetcher.setup()) {
			this.getServer().getPluginManager().disablePlugin(this);
			return;
		}
		this.getServer().getPluginManager().registerEvents(this, this);
		this.getServer().getPluginManager().registerEvents(new ClanMenuListener(), this);
		this.getServer().getPluginManager().registerEvents(new ChatListener(), this);
		this.getServer().getPluginManager().registerEvents(new CombatListener(), this);
		this.getServer().getPluginManager().registerEvents(new AnvilMenu(), this);
		this.getServer().getPluginManager().registerEvents(new PlayerListener(), this);
		// The "clan" command must be declared in the plugin description. Otherwise getCommand
		// returns null and this line throws.
		this.getCommand("clan").setExecutor(new ClanCommand());
		// The path comes from plugin, which was set at the top of this method.
		File icoFile = new File(plugin.getDataFolder().getAbsolutePath() + File.separator + "ico.yml");
		if(icoFile.isFile()) {
			try {
				// Lines are joined without separators, so only ';' marks where a record ends. For
				// example, the two lines "a:b:c;" and "d:e:f;" become "a:b:c;d:e:f;". If an
				// IOException occurs, nothing from the file is added, because addAll runs only
				// after the whole file has been read, and enabling continues.
				BufferedReader reader = new BufferedReader(new FileReader(icoFile));
				StringBuilder sb = new StringBuilder();
				String s = null;
				while ((s = reader.readLine()) != null) {
					sb.append(s);
				}
				reader.close();
				// split drops trailing empty strings, so the final ';' adds no empty element.
				// "a:b:c;d:e:f;" yields "a:b:c" and "d:e:f". An empty file yields a single
				// empty-string element.
				String[] str = sb.toString().split(";");
				headEntries.addAll(Arrays.asList(str));
			} catch(IOException e) {
			}
		}else{
			// no icon file yet: write the default list and load it
			if(!plugin.getDataFolder().isDirectory()) {
				// The folder must exist before FileWriter can create ico.yml. If the write throws,
				// the exception is caught and none of the in-memory defaults below are added,
				// since they sit in the same try block.
				plugin.getDataFolder().mkdirs();
			}
			try {
				// false means any existing content is overwritten. Each record ends with ';' and a
				// newline, which is the form the reading branch above splits on.
				FileWriter writer = new FileWriter(icoFile, false);
				writer.append("15000:(profile.example/clanmaker):eyJ0aW1lc3RhbXAiOjE0ODM2Mjk4MzE3MzQsInByb2ZpbGVJZCI6IjRmOThlOWFjZjAxODQ1MzRiNWU2YmRkMzJjYmI3MGNlIiwicHJvZmlsZU5hbWUiOiJpbHlzaGthIiwidGV4dHVyZXMiOnsiU0tJTiI6eyJ1cmwiOiJodHRwOi8vdGV4dHVyZXMubWluZWNyYWZ0Lm5ldC90ZXh0dXJlL2UyMWNhOTk4NDQ4MDNjMjNkMjEzYWY0NWNjMGY2NGVlODExZDY2ZjcxZDdkZTVhZWM2MTNjNzM2ZTNkIn19fQ==;"+'\n');
				writer.append("10000:Кубик:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMzk2MTIzNWNiMjAyMzZiN2UyYzhkZWQ3NzJhZGM1N2U5YTk0NDM5MDQ3NTk4ODM4YmE2NjhmNWM4YTMzNyJ9fX0=;"+'\n');
				writer.append("500:Радуга:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYmRmMDk1MGE4MDdmZGQzNjNlOGNkMWJmZjE3ODIzYjJkMWNhM2E3ZWZiZTM3YWNiNmQ4MDk3NThhMzJkNjYifX19;"+'\n');
				writer.append("100:Грусть:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTVjZDZkYjllYzNjN2Q5MTEzZTZkZDQ5YTE2Zjk5YTMyNmI5ZjU5NGNlOTg3ZjkxOTU1OWFjN2RiZDNiNTU1In19fQ==;"+'\n');
				writer.append("100:Удивление:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNmVkYmI0NGM2MzliOTUzMDhmZmNkZjhjNDc3MGRmZThiMDJkNzUyZGVjNGIzMTk2ZjRhOGY5YWMyMzE1MzkzYSJ9fX0=;"+'\n');
				writer.append("100:Радость:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvN2I1MmI5NGM2NTE2Y2JlNDYxZmVhNjIxZDMxNmNlZTBiODc1ZjBmYmMyMzlkMjUyNzNlODI0YjYxM2U3M2RkNCJ9fX0=;"+'\n');
				writer.append("500:Воин:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOTM4ZDY3ZDdiODViODlhODlhNWFkNGIxNjhlYzY3ZGJkZGIxZTU4YzY0OGFjYjFkMmQ2MDJjZGUzZDlmYjgyIn19fQ==;"+'\n');
				writer.append("500:Яйцо дракона:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOWViZjc4ZTFjMWIwMWRlY2ZiNmIzZGY1MjU4MTY4YzNhYTg3NDg3MWJlNGJjNGRiMjU1ODRlZDU5MGE1NTdiMiJ9fX0=;"+'\n');
				writer.append("500:Шляпа:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYTIyYWY2N2M1YjFlMjUyZjgzYjM2NWIzOWE2YjU4OTVkMTU3NGRhYWIyZDU3NDg0MjIzY2Y0ZTE1OWM2N2UifX19;"+'\n');
				writer.append("200:Динозавр:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYjI2MDJkNWIzNjJhYTE2MzZkMzVhZjIwZmM3MGQyZTc5NDEzMmVhNjRkNjJkMjNmNTVkYjg1MTVhMGM2MTljNyJ9fX0=;"+'\n');
				writer.append("1000:Золотой череп:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYjczODA4ZWJhNDZkYTdkZjhlYTlhNTc3NzQ0ZjFlYjA1NjFjMWY5N2U3Y2Y1OWY5NzQ0YmFmZmRmNGMyNiJ9fX0=;"+'\n');
				writer.append("1000:Мешок денег:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYmY3NWQxYjc4NWQxOGQ0N2IzZWE4ZjBhN2UwZmQ0YTFmYWU5ZTdkMzIzY2YzYjEzOGM4Yzc4Y2ZlMjRlZTU5In19fQ==;"+'\n');
				writer.append("1000:Мужик:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYmE3MjUyYzljMTU2YmFiNTU2ZDIyNjhiZTZiMjdlZDJmNTRmY2RlYWZjMmNjNDZlZTU5NDc2OTVlZWY4ZWZmIn19fQ==;"+'\n');
				writer.append("500:Мужик:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODhlNjNkNzVhOWFhYmEwN2NmYzNiZDMyZjcyMWE3M2ZiZWNjOTNkYzE0ZDlmYWY2MTEzODYxNDRlZTFlYyJ9fX0=;"+'\n');
				writer.append("1500:Клоун:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMzMxMjJkN2UzNjYwYTY1Yzc3OWRmZWJlZGE5YjNlMDg3M2U2YTQzMzJmZWNlZmZkNTNlNjE4ZWE3YmMyNDJiIn19fQ==;"+'\n');
				writer.append("1500:Анонимус:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYzRiODIxNzJjZjNlMzQ1MmQ3MDg2MWRlZGM1YjZhYjE2ODgxZGRjNGJjMjMzMTNiODljYTA3MTYzNDYyYzc5In19fQ==;"+'\n');
				writer.append("2000:Мертвый Король:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMDQ0YjY1M2JiYjcyN2I1Yzg2NWE4ZWZjNzUwOTJhZmU5MzllMmMzZTY4NjEzZGI5YWJhZTRmMWI2NGY5OWY4In19fQ==;"+'\n');
				writer.append("2000:Бетмен:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZjAxODdkMjE4OTU0MWJhZjQ0NjlhZDc4YTE0ZjNhZTU1Mzk3OTliNmYyN2E3ZmFhYTU2OTdkN2U0ZjcifX19;"+'\n');
				writer.append("2000:ДедПул:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZTVkYzQ5MmVkM2U3NDdiZDNjNjNhYWI1MjFmMzVjMTQxNDc3MTBiYmM3MmVkNjgxZmRlNTgxYzI3NjVlZmEifX19;"+'\n');
				writer.append("1000:Орк:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZGQ5YjhmMGNkMTBhNDc2MzZjNDk4NmFhNTliYzY2NmViMmFhZTY3NWY2MWM3ZTY4NjllOTQ0ZDRkNmM0N2NhIn19fQ==;"+'\n');
				writer.append("1500:Радуга:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDNkYTY2MmUyZGZlNGU0ZDE5Mzg2OGU0ZjkyMGY3Y2E1ZjNkMGMzYjJjYTk1YmFkNDU1Yjk2NWYyZjNkYSJ9fX0=;"+'\n');
				writer.append("2000:Россия:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTZlYWZlZjk4MGQ2MTE3ZGFiZTg5ODJhYzRiNDUwOTg4N2UyYzQ2MjFmNmE4ZmU1YzliNzM1YTgzZDc3NWFkIn19fQ==;"+'\n');
				writer.append("2000:Крутой:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODY4ZjRjZWY5NDlmMzJlMzNlYzVhZTg0NWY5YzU2OTgzY2JlMTMzNzVhNGRlYzQ2ZTViYmZiN2RjYjYifX19;"+'\n');
				writer.append("1000:Желтый клановый дом:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMmEyODI5OTg5NmY0MTNmZTVkYjg0YTM4NTQ2MjQ1OGY3YmQxNjQ2ZTg2MjVjMjViMjY2M2UxMmE2YiJ9fX0=;" + '\n');
				writer.append("1000:Зеленый клановый дом:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMmZiM2EwZTVkZWE5MTVhMjI0Zjg2YzUyOGQ0MTRlYzBmMWRiNmY0N2NkYjk3MTg3NzVhZDNhOTM0MThmZTI0In19fQ==;" + '\n');
				writer.append("1000:Куб Стив:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNTY2NTQ0MTg5MmUyZTczNDM5M2U1YTFlYzc5NTJlOTczYWMzYzc2NDIyYWI5N2NmYTY1OWJkNmIyNjJmIn19fQ==;" + '\n');
				writer.append("1000:Овца:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDllYzIyODE4ZDFmYmZjODE2N2ZiZTM2NzI4YjI4MjQwZTM0ZTE2NDY5YTI5MjlkMDNmZGY1MTFiZjJjYTEifX19;"+'\n');
				// The file is flushed and closed before the in-memory adds. A failure here skips
				// those adds as well.
				writer.flush();
				writer.close();
				// The same defaults are added to memory directly instead of re-reading the file.
				// These strings must match the lines written above, minus the ';'.
				headEntries.add("15000:(profile.example/clanmaker):eyJ0aW1lc3RhbXAiOjE0ODM2Mjk4MzE3MzQsInByb2ZpbGVJZCI6IjRmOThlOWFjZjAxODQ1MzRiNWU2YmRkMzJjYmI3MGNlIiwicHJvZmlsZU5hbWUiOiJpbHlzaGthIiwidGV4dHVyZXMiOnsiU0tJTiI6eyJ1cmwiOiJodHRwOi8vdGV4dHVyZXMubWluZWNyYWZ0Lm5ldC90ZXh0dXJlL2UyMWNhOTk4NDQ4MDNjMjNkMjEzYWY0NWNjMGY2NGVlODExZDY2ZjcxZDdkZTVhZWM2MTNjNzM2ZTNkIn19fQ==");
				headEntries.add("10000:Кубик:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMzk2MTIzNWNiMjAyMzZiN2UyYzhkZWQ3NzJhZGM1N2U5YTk0NDM5MDQ3NTk4ODM4YmE2NjhmNWM4YTMzNyJ9fX0=");
				headEntries.add("500:Радуга:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYmRmMDk1MGE4MDdmZGQzNjNlOGNkMWJmZjE3ODIzYjJkMWNhM2E3ZWZiZTM3YWNiNmQ4MDk3NThhMzJkNjYifX19");
				headEntries.add("100:Грусть:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTVjZDZkYjllYzNjN2Q5MTEzZTZkZDQ5YTE2Zjk5YTMyNmI5ZjU5NGNlOTg3ZjkxOTU1OWFjN2RiZDNiNTU1In19fQ==");
				headEntries.add("100:Удивление:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNmVkYmI0NGM2MzliOTUzMDhmZmNkZjhjNDc3MGRmZThiMDJkNzUyZGVjNGIzMTk2ZjRhOGY5YWMyMzE1MzkzYSJ9fX0=");
				headEntries.add("100:Радость:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvN2I1MmI5NGM2NTE2Y2JlNDYxZmVhNjIxZDMxNmNlZTBiODc1ZjBmYmMyMzlkMjUyNzNlODI0YjYxM2U3M2RkNCJ9fX0=");
				headEntries.add("500:Воин:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOTM4ZDY3ZDdiODViODlhODlhNWFkNGIxNjhlYzY3ZGJkZGIxZTU4YzY0OGFjYjFkMmQ2MDJjZGUzZDlmYjgyIn19fQ==");
				headEntries.add("500:Яйцо дракона:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOWViZjc4ZTFjMWIwMWRlY2ZiNmIzZGY1MjU4MTY4YzNhYTg3NDg3MWJlNGJjNGRiMjU1ODRlZDU5MGE1NTdiMiJ9fX0=");
				headEntries.add("500:Шляпа:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYTIyYWY2N2M1YjFlMjUyZjgzYjM2NWIzOWE2YjU4OTVkMTU3NGRhYWIyZDU3NDg0MjIzY2Y0ZTE1OWM2N2UifX19");
				headEntries.add("200:Динозавр:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYjI2MDJkNWIzNjJhYTE2MzZkMzVhZjIwZmM3MGQyZTc5NDEzMmVhNjRkNjJkMjNmNTVkYjg1MTVhMGM2MTljNyJ9fX0=");
				headEntries.add("1000:Золотой череп:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYjczODA4ZWJhNDZkYTdkZjhlYTlhNTc3NzQ0ZjFlYjA1NjFjMWY5N2U3Y2Y1OWY5NzQ0YmFmZmRmNGMyNiJ9fX0=");
				headEntries.add("1000:Мешок денег:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYmY3NWQxYjc4NWQxOGQ0N2IzZWE4ZjBhN2UwZmQ0YTFmYWU5ZTdkMzIzY2YzYjEzOGM4Yzc4Y2ZlMjRlZTU5In19fQ==");
				headEntries.add("1000:Мужик:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYmE3MjUyYzljMTU2YmFiNTU2ZDIyNjhiZTZiMjdlZDJmNTRmY2RlYWZjMmNjNDZlZTU5NDc2OTVlZWY4ZWZmIn19fQ==");
				headEntries.add("500:Мужик:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODhlNjNkNzVhOWFhYmEwN2NmYzNiZDMyZjcyMWE3M2ZiZWNjOTNkYzE0ZDlmYWY2MTEzODYxNDRlZTFlYyJ9fX0=");
				headEntries.add("1500:Клоун:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMzMxMjJkN2UzNjYwYTY1Yzc3OWRmZWJlZGE5YjNlMDg3M2U2YTQzMzJmZWNlZmZkNTNlNjE4ZWE3YmMyNDJiIn19fQ==");
				headEntries.add("1500:Анонимус:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYzRiODIxNzJjZjNlMzQ1MmQ3MDg2MWRlZGM1YjZhYjE2ODgxZGRjNGJjMjMzMTNiODljYTA3MTYzNDYyYzc5In19fQ==");
				headEntries.add("2000:Мертвый Король:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMDQ0YjY1M2JiYjcyN2I1Yzg2NWE4ZWZjNzUwOTJhZmU5MzllMmMzZTY4NjEzZGI5YWJhZTRmMWI2NGY5OWY4In19fQ==");
				headEntries.add("2000:Бетмен:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZjAxODdkMjE4OTU0MWJhZjQ0NjlhZDc4YTE0ZjNhZTU1Mzk3OTliNmYyN2E3ZmFhYTU2OTdkN2U0ZjcifX19");
				headEntries.add("2000:ДедПул:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZTVkYzQ5MmVkM2U3NDdiZDNjNjNhYWI1MjFmMzVjMTQxNDc3MTBiYmM3MmVkNjgxZmRlNTgxYzI3NjVlZmEifX19");
				headEntries.add("1000:Орк:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZGQ5YjhmMGNkMTBhNDc2MzZjNDk4NmFhNTliYzY2NmViMmFhZTY3NWY2MWM3ZTY4NjllOTQ0ZDRkNmM0N2NhIn19fQ==");
				headEntries.add("1500:Радуга:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDNkYTY2MmUyZGZlNGU0ZDE5Mzg2OGU0ZjkyMGY3Y2E1ZjNkMGMzYjJjYTk1YmFkNDU1Yjk2NWYyZjNkYSJ9fX0=");
				headEntries.add("2000:Россия:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTZlYWZlZjk4MGQ2MTE3ZGFiZTg5ODJhYzRiNDUwOTg4N2UyYzQ2MjFmNmE4ZmU1YzliNzM1YTgzZDc3NWFkIn19fQ==");
				headEntries.add("2000:Крутой:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODY4ZjRjZWY5NDlmMzJlMzNlYzVhZTg0NWY5YzU2OTgzY2JlMTMzNzVhNGRlYzQ2ZTViYmZiN2RjYjYifX19");
				headEntries.add("1000:Желтый клановый дом:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMmEyODI5OTg5NmY0MTNmZTVkYjg0YTM4NTQ2MjQ1OGY3YmQxNjQ2ZTg2MjVjMjViMjY2M2UxMmE2YiJ9fX0=");
				headEntries.add("1000:Зеленый клановый дом:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMmZiM2EwZTVkZWE5MTVhMjI0Zjg2YzUyOGQ0MTRlYzBmMWRiNmY0N2NkYjk3MTg3NzVhZDNhOTM0MThmZTI0In19fQ==");
				headEntries.add("1000:Куб Стив:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNTY2NTQ0MTg5MmUyZTczNDM5M2U1YTFlYzc5NTJlOTczYWMzYzc2NDIyYWI5N2NmYTY1OWJkNmIyNjJmIn19fQ==");
				headEntries.add("1000:Овца:eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDllYzIyODE4ZDFmYmZjODE2N2ZiZTM2NzI4YjI4MjQwZTM0ZTE2NDY5YTI5MjlkMDNmZGY1MTFiZjJjYTEifX19");
			} catch(IOException e) {
			}
		}

		// Config is loaded after the head list and before addons and the database. So
		// topUpdateTime, used in the schedule below, comes from the loaded config.
		ClanConfig.loadConfig();
		ClanConfig.loadLanguage();
		PositionConfig.loadPositions();

		// Each registered addon is loaded only after config, language and positions have been
		// loaded.
		API.getReg().forEach((addons) -> {
			API.loadAddons(addons);
		});

		if(database == null) {
			database = new DefaultSqlDatabase();
		}
		// connect runs before anything that uses the database: the top refresh, account creation,
		// the head capture and the periodic call.
		database.connect();
		// The period is in server ticks: minutes × 60 seconds × 20 ticks per second. A
		// topUpdateTime of 5 gives 6000 ticks. A delay of 0 runs the first refresh at once on an
		// async thread.
		Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, () -> ClanPlayers.updateTop(), 0, ClanConfig.topUpdateTime * 60 * 20);
		// Creates a record for each player already online when the plugin is enabled. This runs on
		// the enabling thread, after connect.
		for(Player player: Bukkit.getOnlinePlayers()) {
			database.CreateAcaunt(player.getName());
		}
		// after a short delay, store the current head of every online player
		Bukkit.getScheduler().runTaskAsynchronously(this, () -> {
			Collection<? extends Player> Players = Bukkit.getOnlinePlayers();
			try {
				// Waits 10000 ms before fetching heads. An interrupt ends the wait early, is
				// swallowed, and the loop then runs right away.
				Thread.sleep(10000);
			} catch(InterruptedException localInterruptedException) {
			}
			// Each player has their own try block, so a failed fetch or store skips only that
			// player. lastSeen is updated only after both getHead and SetPlayersHead return
			// without an exception.
			for(Player player: Players) {
				try {
					String head = SkinFetcher.getHead(player);
					database.SetPlayersHead(player.getName(), head);
					lastSeen.put(player.getName(), System.currentTimeMillis());
				} catch(Exception localException) {
				}
			}
		});
		
		// 12000 ticks is 600 seconds, or 10 minutes at 20 ticks per second. It is used as both the
		// initial delay and the period, so the first call comes 10 minutes after enable.
		Bukkit.getScheduler().runTaskTimerAsynchronously(this, () -> database.select1(), 12000, 12000);
		// Economy features stay off whenever no provider is in the static field by this point.
		// This repeats the switch-off from the Vault check after the addon and database steps.
		if(economy == null) {
			ClanConfig.economyEnabled = false;
		}
		try {
			// This runs on the enabling thread and waits for the response, 5 s at most to connect
			// and 5 s to read. Any exception, including a network failure or a timeout, is only
			// printed, and enabling continues.
			URL url = new URL("http://updates.example/check/?name=ClanFox&v=3");
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			// getInputStream opens the connection, so both timeouts apply from here. Only the
			// first line of the response body is read.
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			String inputLine = in.readLine();
			in.close();
			// A response with no line gives null. A first line equal to "ok", ignoring case and
			// surrounding spaces, prints nothing. Any other text is printed as the newer version
			// next to 3, the same version number sent in the query.
			if(inputLine == null) {
				sendConsoleMessage(ChatColor.RED + "ERROR check update: Not Content version");
			} else if(!inputLine.trim().equalsIgnoreCase("ok")) {
				sendConsoleMessage(ChatColor.RED + "New version ClanFox " + inputLine + " (You use version " + 3 + ")");
			}
		} catch(Exception e) {
			// If the exception carries no message, the text "null" is printed after the prefix.
			sendConsoleMessage(ChatColor.RED + "ERROR check update: " + ChatColor.RESET + e.getMessage());
		}
		// The banner is printed on each enable that gets this far, whatever the update check
		// printed.
		sendConsoleMessage("");
		sendConsoleMessage("");
		sendConsoleMessage(ChatColor.GOLD + "              2Xr                     .rX2      ");
		sendConsoleMessage(ChatColor.GOLD + "              X999i.                 s993X      ");
		sendConsoleMessage(ChatColor.GOLD + "              593399s              s99999S      ");
		sendConsoleMessage(ChatColor.GOLD + "              ;9X99399r          r993933hr      ");
		sendConsoleMessage(ChatColor.GOLD + "               G," + ChatColor.GRAY + ":" + ChatColor.GOLD + "S99393;      ;X9399S" + ChatColor.GRAY + ":," + ChatColor.GOLD + "G.      ");
		sendConsoleMessage(ChatColor.GOLD + "               XS" + ChatColor.GRAY + ",,," + ChatColor.GOLD + "i932S.    .S239i" + ChatColor.GRAY + ",,," + ChatColor.GOLD + "iX       ");
		sendConsoleMessage(ChatColor.GOLD + "               ;G" + ChatColor.GRAY + ",.,...          .,.,,," + ChatColor.GOLD + "hr       ");
		sendConsoleMessage(ChatColor.GOLD + "                99" + ChatColor.GRAY + ",                  ," + ChatColor.GOLD + "3h        ");
		sendConsoleMessage(ChatColor.GOLD + "                2X                    X2        ");
		sendConsoleMessage(ChatColor.GOLD + "                :                      :        ");
		sendConsoleMessage(" ");
		sendConsoleMessage(" $$$$   $$       $$$$   $$  $$  $$$$$$   $$$$   $$  $$ ");
		sendConsoleMessage("$$  $$  $$      $$  $$  $$$ $$  $$      $$  $$   $$$$  ");
		sendConsoleMessage("$$      $$      $$$$$$  $$ $$$  $$$$    $$  $$    $$   ");
		sendConsoleMessage("$$  $$  $$      $$  $$  $$  $$  $$      $$  $$   $$$$  ");
		sendConsoleMessage(" $$$$   $$$$$$  $$  $$  $$  $$  $$       $$$$   $$  $$ ");
		sendConsoleMessage(" ");
		sendConsoleMessage(" ");
		enabled = true;
	}

	/**
	 * Adds the plugin tag in front of msg. ChatColor codes inside msg are passed through unchanged
	 * to the console sender.
	 */
	public static void sendConsoleMessage(String msg) {
		Bukkit.getConsoleSender().sendMessage("[ClanFox] " + msg);
	}

	/**
	 * Releases what onEnable created and clears the static fields, so other classes see null
	 * afterwards.
	 */
	public void onDisable() {
		// The database is closed before addons are unregistered and caches are cleared. It is
		// null when onEnable stopped before creating it.
		if(database != null) {
			database.disconnect();
		}
		// The registry is copied first, so the loop walks a fixed snapshot even if unregistering
		// changes the registry.
		new ArrayList<>(API.getReg()).forEach((addons) -> {
			API.unRegisterAddons(addons);
		});
		ClanConfig.unload();
		ClanPlayers.unload();
		ChatListener.clearAll();
		// plugin is nulled only after the unload and clear calls above, so those calls can still
		// use it.
		plugin = null;
		economy = null;
		headEntries = null;
		manager = null;
		lastSeen = null;
		pendingPlayers = null;
		database = null;
		// shutdown accepts no new tasks, but lets tasks already submitted finish without waiting
		// for them. The fields are nulled right after, so a later submission through them throws a
		// NullPointerException.
		asyncExecutor.shutdown();
		secondaryExecutor.shutdown();
		asyncExecutor = null;
		secondaryExecutor = null;
	}

	/**
	 * Performs the same lookup as the chain in onEnable, step by step. It returns false when Vault
	 * is not loaded or no Economy registration exists.
	 */
	private boolean setupEconomy()
	{
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		economy = rsp.getProvider();
		// true only when the registered provider is non-null. In that case it has already been
		// stored in the static economy field.
		return economy != null;
	}
}
