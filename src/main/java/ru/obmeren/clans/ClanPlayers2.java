package ru.obmeren.clans;

import java.util.ArrayList;

import org.bukkit.inventory.meta.ItemMeta;

import ru.obmeren.clans.datalist.Clan;
import ru.obmeren.clans.datalist.ClanTop;

/**
 * The cached clan top and the invitation shortcuts. The top list is replaced, never changed, so
 * menus may iterate it while updateTop runs on the async timer.
 */
public class ClanPlayers2
{
	private static volatile ArrayList<ClanTop> topList = new ArrayList<ClanTop>();

	public static void updateTop() {
		ArrayList<Clan> clans = Main.database.getTopClans(52);
		ArrayList<ClanTop> list = new ArrayList<ClanTop>();
		for (Clan clan : clans) {
			// The lore is taken from the clan's own head item, so it is built exactly as there.
			ItemMeta meta = clan.gethead().getItemMeta();
			ArrayList<String> lore = meta.hasLore() ? new ArrayList<String>(meta.getLore()) : new ArrayList<String>();
			list.add(new ClanTop(clan.getId(), clan.getColorName(), clan.getHead(), lore));
		}
		topList = list;
	}

	public static ArrayList<ClanTop> getTopList() {
		return topList;
	}

	public static void unload() {
		topList = new ArrayList<ClanTop>();
	}

	public static void addInvitation(String playerName, int clanId) {
		Main.database.AddiClan(1, playerName, clanId);
	}

	public static void declineInvitation(String playerName, int clanId) {
		Main.database.RemiClan(1, playerName, clanId);
	}

	public static void clearInvitations(String playerName) {
		Main.database.CleariClan(playerName);
	}
}
