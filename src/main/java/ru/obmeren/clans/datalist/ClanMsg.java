/*
 * Holds one clan news message with a display name and head texture. It renders as a head item
 * whose lore is the text, wrapped at ClanConfig.msgInfoLines characters per line and given the
 * default color.
 */
package ru.obmeren.clans.datalist;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;

import ru.obmeren.clans.config.ClanConfig;
import ru.obmeren.clans.menu.HeadItems;

public class ClanMsg {
    private String displayName;
    private String text;
    private String head;

    public ClanMsg(String DisplayName, String Text, String Head) {
        this.displayName = DisplayName;
        this.text = Text;
        this.head = Head;
    }

    public ItemStack getItemHead(String type, String action) {
        ArrayList<String> arrayList = new ArrayList<String>();
        String opi = "";
        // wrap the message text into lore lines
        for (String part : this.text.split(" ")) {
            if (opi.length() == 0 || opi.length() + part.length() < ClanConfig.msgInfoLines) {
                opi = opi + " " + part;
                continue;
            }
            arrayList.add(ClanConfig.defaultColor + opi);
            opi = part;
        }
        arrayList.add(ClanConfig.defaultColor + opi);
        return HeadItems.createHead(this.displayName, this.head, arrayList, type, action);
    }
}
