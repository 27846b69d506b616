/*
 * Keeps one member's kill and death counts, clan level and head texture, with a ratio fixed at
 * construction. The static part caches the clan leaderboard as ClanTop entries built from each
 * clan's head item lore. It also forwards invitation changes to the database with invitation type
 * 1.
 */
package ru.obmeren.clans.datalist;

import java.util.ArrayList;

import org.bukkit.inventory.meta.ItemMeta;

import ru.obmeren.clans.Main;

public class ClanPlayers {
    private String name = "";
    private double yp = 0.0;
    private int kill = 0;
    private int dead = 0;
    private int lvl = 0;
    private String head;

    public ClanPlayers(String Name, int Kill, int Dead, int Level, String Head) {
        this.dead = Dead;
        this.head = Head;
        this.kill = Kill;
        this.name = Name;
        this.lvl = Level;
        // With no deaths the ratio is twice the kills; otherwise it is kills divided by deaths.
        // For example, 5 kills and 0 deaths give 10.0, and 6 kills and 4 deaths give 1.5. Nothing
        // here recomputes it later.
        this.yp = Dead == 0 ? Kill << 1 : (double)Kill / Dead;
    }

    public int getLvl() {
        return this.lvl;
    }

    public void setLvl(int lvl) {
        this.lvl = lvl;
    }

    public String getName() {
        return this.name;
    }

    public double getYp() {
        return this.yp;
    }

    public int getKill() {
        return this.kill;
    }

    public int getDead() {
        return this.dead;
    }

    public String getHead() {
        return this.head;
    }

    /**
     * The cached clan top and the invitation shortcuts. The top list is replaced, never changed, so
     * menus may iterate it while updateTop runs on the async timer.
     */
    private static volatile ArrayList<ClanTop> topList = new ArrayList<ClanTop>();

    /**
     * Requests 52 clans and fills a local list, then publishes it with one assignment. getTopList
     * returns either the old list or the complete new one.
     */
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

    /**
     * Drops the cached leaderboard, so getTopList returns an empty list until updateTop runs
     * again.
     */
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
