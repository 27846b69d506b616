/*
 * Holds one clan's data in memory (identity, colored and plain name and tag, description, head
 * texture, ratio, leaderboard place and members) and turns it into chat messages and menu head
 * items. Both full constructors sort the members by ratio, kills and deaths, so every member
 * listing below follows that ranking. Rank changes go through upPlayer and downPlayer. They write
 * the new level to the database first and then to the cached ClanPlayers object, so both stay in
 * step.
 */
package ru.obmeren.clans.datalist;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ru.obmeren.clans.Main;
import ru.obmeren.clans.config.ClanConfig;
import ru.obmeren.clans.menu.HeadItems;
import ru.obmeren.clans.utils.ClanUtils;

public class Clan {
    private int clanId;
    private String name;
    private String colorName;
    private String teg;
    private String colorTeg;
    private ArrayList<ClanPlayers> members = new ArrayList();
    private double yp;
    private String opis;
    private String head;
    private int top;

    public Clan(int ClanId) {
        this.clanId = ClanId;
    }

    /**
     * Reads the leaderboard place from the database, so building a clan this way costs a query. It
     * also forces the tag to ClanConfig.tagSize visible characters. Example with tagSize 4: "§aAB"
     * gives teg "AB**" and colorTeg "§aAB**", and "§aABCDE" gives teg "ABCD" and colorTeg
     * "§aABCD".
     */
    public Clan(int ClanId, String ColorName, String Name, String ColorTeg, double Yp, ArrayList<ClanPlayers> Members, String Opis, String Head) {
        this.clanId = ClanId;
        this.colorName = ColorName;
        this.name = Name;
        // The given list is stored, not copied, so sortTop also reorders the caller's list.
        this.members = Members;
        this.yp = Yp;
        this.opis = Opis;
        this.head = Head;
        this.top = Main.database.getNamberTop(ClanId);
        this.sortTop();
        this.teg = ChatColor.stripColor(ColorTeg);
        this.colorTeg = ColorTeg;
        // pad or cut the tag to exactly the configured length
        while (this.teg.length() < ClanConfig.tagSize) {
            this.teg = this.teg + "*";
            this.colorTeg = this.colorTeg + "*";
        }
        if (this.teg.length() > ClanConfig.tagSize) {
            this.teg = this.teg.substring(0, ClanConfig.tagSize);
            // Removes one character at a time from the end and rechecks the stripped length, so
            // color codes in front of the kept part stay intact.
            while (ChatColor.stripColor(this.colorTeg).length() > ClanConfig.tagSize) {
                this.colorTeg = this.colorTeg.substring(0, this.colorTeg.length() - 1);
            }
        }
    }

    /**
     * Takes the leaderboard place as given, so no database call happens. The tag is kept as
     * stored, with no padding or cutting.
     */
    public Clan(int ClanId, String ColorName, String Name, String ColorTeg, double Yp, ArrayList<ClanPlayers> Members, String Opis, String Head, int top) {
        this.clanId = ClanId;
        this.colorName = ColorName;
        this.name = Name;
        this.colorTeg = ColorTeg;
        this.teg = ChatColor.stripColor(ColorTeg);
        this.members = Members;
        this.yp = Yp;
        this.opis = Opis;
        this.head = Head;
        this.top = top;
        this.sortTop();
    }

    /**
     * Sorts in place and runs once, when the object is built.
     */
    void sortTop() {
        // best ratio first, then more kills, then fewer deaths
        this.members.sort(new Comparator<ClanPlayers>(){

            @Override
            public int compare(ClanPlayers o1, ClanPlayers o2) {
                if (o1.getYp() > o2.getYp()) {
                    return -1;
                }
                if (o1.getYp() < o2.getYp()) {
                    return 1;
                }
                if (o1.getKill() > o2.getKill()) {
                    return -1;
                }
                if (o1.getKill() < o2.getKill()) {
                    return 1;
                }
                if (o1.getDead() > o2.getDead()) {
                    return 1;
                }
                if (o1.getDead() < o2.getDead()) {
                    return -1;
                }
                return 0;
            }
        });
    }

    public int getId() {
        return this.clanId;
    }

    public int getTop() {
        return this.top;
    }

    public String getName() {
        return this.name;
    }

    public String getColorName() {
        return this.colorName;
    }

    /**
     * Appends a color reset so that chat text after the tag does not take on the tag's color.
     * getDefColorTeg returns the tag without the reset.
     */
    public String getColorTeg() {
        return this.colorTeg + ChatColor.RESET;
    }

    public String getDefColorTeg() {
        return this.colorTeg;
    }

    public String getTeg() {
        return this.teg;
    }

    public String getOpis() {
        return this.opis;
    }

    public double getYp() {
        return this.yp;
    }

    public String getHead() {
        return this.head;
    }

    public ArrayList<ClanPlayers> getMembers() {
        return this.members;
    }

    public ArrayList<String> getMembersName() {
        return new ArrayList<String>(Arrays.asList(this.members.stream().map(clanPlayers -> clanPlayers.getName()).toArray(String[]::new)));
    }

    /**
     * Members are looked up among online players by name. Anyone not online is skipped.
     */
    public void sendMsg(String s) {
        for (ClanPlayers clanPlayers : this.getMembers()) {
            Player player = Bukkit.getPlayer(clanPlayers.getName());
            if (player == null) continue;
            player.getPlayer().sendMessage(ClanConfig.defaultColor + s);
        }
    }

    public ClanPlayers getClanPleyer(String playerName) {
        return ClanUtils.findMember(playerName, this);
    }

    public ItemStack gethead() {
        return this.gethead("clan", String.valueOf(this.clanId), new ArrayList<String>());
    }

    public ItemStack gethead(String type, String action) {
        return this.gethead(type, action, new ArrayList());
    }

    /**
     * Fills topClanLore placeholders: <0> with the id, <1> with the ratio to two decimals, <2>
     * with the member count and <3> with the leaderboard place. The caller's extra lore is
     * appended last.
     */
    public ItemStack gethead(String type, String action, ArrayList<String> lore) {
        ArrayList<String> arrayList = new ArrayList<String>();
        for (String s : ClanConfig.topClanLore) {
            String printLine = s.replaceAll("<0>", String.valueOf(this.getId()));
            printLine = printLine.replaceAll("<1>", String.format("%.2f", this.getYp()));
            printLine = printLine.replaceAll("<2>", String.valueOf(this.getMembers().size()));
            printLine = printLine.replaceAll("<3>", String.valueOf(this.getTop()));
            // a line with <4> is replaced by the wrapped description
            if (printLine.contains("<4>")) {
                // A null or empty description drops the <4> line entirely instead of leaving a
                // blank line.
                if (this.getOpis() == null || this.getOpis().length() <= 0) continue;
                String opi = "";
                // Words are joined while the line stays under msgInfoLines. Example with 12 and
                // "hi there you": " hi", then " hi there" (9 chars). Since 9 + 3 is not under 12,
                // " hi there" is emitted and "you" starts the next line.
                for (String part : this.getOpis().split(" ")) {
                    if (opi.length() == 0 || opi.length() + part.length() < ClanConfig.msgInfoLines) {
                        opi = opi + " " + part;
                        continue;
                    }
                    arrayList.add(ClanConfig.defaultColor + opi);
                    opi = part;
                }
                arrayList.add(ClanConfig.defaultColor + opi);
                continue;
            }
            arrayList.add(printLine);
        }
        arrayList.addAll(lore);
        return HeadItems.createHead(this.getColorName(), this.getHead(), arrayList, type, action);
    }

    /**
     * Only the database is changed; this object's member list keeps the player.
     */
    public void remPlayer(String name) {
        Main.database.remPlayer(name);
    }

    /**
     * Raises a member one level, up to 3, and downPlayer lowers one level, down to 0. Names
     * outside the clan and members already at the limit are ignored.
     */
    public void upPlayer(String name) {
        if (this.getMembersName().contains(name)) {
            int lvl;
            ClanPlayers p = this.getClanPleyer(name);
            if ((lvl = p.getLvl()) < 3) {
                Main.database.setLvlPlayer(name, lvl + 1);
                p.setLvl(lvl + 1);
            }
        }
    }

    public void downPlayer(String name) {
        if (this.getMembersName().contains(name)) {
            ClanPlayers p = this.getClanPleyer(name);
            int lvl = p.getLvl();
            if (p.getLvl() > 0) {
                Main.database.setLvlPlayer(name, lvl - 1);
                p.setLvl(lvl - 1);
            }
        }
    }

    /**
     * Level 3 maps to owner, 2 to co-leader, 1 to elder and any other level to plain member. A
     * name outside the clan gets partClanNo.
     */
    public String getTypePlayer(String name) {
        if (this.getMembersName().contains(name)) {
            switch (this.getClanPleyer(name).getLvl()) {
                case 3: {
                    return ClanConfig.partClanOwner;
                }
                case 2: {
                    return ClanConfig.partClanColeader;
                }
                case 1: {
                    return ClanConfig.partClanElder;
                }
            }
            return ClanConfig.partClanMember;
        }
        return ClanConfig.partClanNo;
    }
}
