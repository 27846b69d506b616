/*
 * Static helpers over a Clan and its ClanPlayers map a member's numeric level to a configured rank
 * title and raise or lower that level. They also build a head item whose lore is filled from clan
 * data, send text to the members who are online, and find a member by name. Level changes first
 * check membership by name. They then write the new level to the database and after that to the
 * in-memory member, so both hold the same value.
 */
package ru.obmeren.clans.utils;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ru.obmeren.clans.Main;
import ru.obmeren.clans.config.ClanConfig;
import ru.obmeren.clans.menu.HeadItems;
import ru.obmeren.clans.datalist.Clan;
import ru.obmeren.clans.datalist.ClanPlayers;

public final class ClanUtils {

    /**
     * Members at level 1, 2 or 3 get the elder, co-leader or owner title; any other level gives
     * the plain member title, and a non-member gets partClanNo.
     */
    public static String getRankTitle(String playerName, Clan clan) {
        if (clan.getMembersName().contains(playerName)) {
            switch (clan.getClanPleyer(playerName).getLvl()) {
                case 1:
                    return ClanConfig.partClanElder;
                case 2:
                    return ClanConfig.partClanColeader;
                case 3:
                    return ClanConfig.partClanOwner;
                default:
                    return ClanConfig.partClanMember;
            }
        }
        return ClanConfig.partClanNo;
    }

    public static void promotePlayer(String playerName, Clan clan) {
        if (!clan.getMembersName().contains(playerName))
            return;
        ClanPlayers target = clan.getClanPleyer(playerName);
        int lvl = target.getLvl();
        // Level 3 is the cap, so promoting an owner writes nothing and changes nothing.
        if (lvl < 3) {
            Main.database.setLvlPlayer(playerName, lvl + 1);
            target.setLvl(lvl + 1);
        }
    }

    public static void demotePlayer(String playerName, Clan clan) {
        if (!clan.getMembersName().contains(playerName))
            return;
        ClanPlayers target = clan.getClanPleyer(playerName);
        int lvl = target.getLvl();
        // Level 0 is the floor, so demoting a level-0 member does nothing.
        if (target.getLvl() > 0) {
            Main.database.setLvlPlayer(playerName, lvl - 1);
            target.setLvl(lvl - 1);
        }
    }

    public static ItemStack createClanItem(String type, String action, ArrayList extraLore, Clan group) {
        ArrayList<String> lore = new ArrayList<>();
        for (String text : ClanConfig.topClanLore) {
            String tlore;
            tlore = text.replaceAll("<0>", String.valueOf(group.getId()));
            // The value is shown with two decimals, so 3.14159 becomes "3.14".
            tlore = tlore.replaceAll("<1>", String.format("%.2f", group.getYp()));
            tlore = tlore.replaceAll("<2>", String.valueOf(group.getMembers().size()));
            tlore = tlore.replaceAll("<3>", String.valueOf(group.getTop()));
            // A line with <4> is replaced by the group description, wrapped into several lines
            if (tlore.contains("<4>")) {
                // A null or empty description drops the <4> line entirely rather than adding a
                // blank one.
                if (group.getOpis() != null && group.getOpis().length() > 0) {
                    String line = "";
                    for (String word : group.getOpis().split(" ")) {
                        // A word joins an empty line, or the current line while the total stays
                        // under msgInfoLines.
                        // With a limit of 10, "aa bbb cccc" gives " aa bbb" and then "cccc". If
                        // the first word alone reaches the limit, it makes a line of its own.
                        if (line.length() == 0 || (line.length() + word.length()) < ClanConfig.msgInfoLines) {
                            // Each appended word brings a leading space, so the first wrapped line
                            // starts with a space while later lines, begun at the else branch, do
                            // not.
                            line += " " + word;
                        } else {
                            lore.add(ClanConfig.defaultColor + line);
                            line = word;
                        }
                    }
                    // Flushes the last partial line, which the loop never adds itself.
                    lore.add(ClanConfig.defaultColor + line);
                }
            } else {
                lore.add(tlore);
            }
        }
        // Caller-supplied lines always follow the configured lore.
        lore.addAll(extraLore);
        return HeadItems.createHead(group.getColorName(), group.getHead(), lore, type, action);
    }

    public static void sendMessageToMembers(String text, Clan clan){
        for (ClanPlayers pl1 : clan.getMembers()) {
            Player pl = Bukkit.getPlayer(pl1.getName());
            // Members not online give null and are skipped.
            if (pl != null) {
                pl.getPlayer().sendMessage(ClanConfig.defaultColor + text);
            }
        }
    }

    public static ClanPlayers findMember(String playerName, Clan clan){
        // Returns the first member whose name matches exactly, or null when none does.
        ClanPlayers[] value = clan.getMembers().stream().filter(cp -> cp.getName().equals(playerName)).toArray(ClanPlayers[]::new);
        if (value.length>0){
            return value[0];
        }
        else {
            return null;
        }
    }
}
