// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.inventory.meta;

import java.util.List;

/** A copy of an item's name and lore; set it back with ItemStack.setItemMeta to apply it. */
public interface ItemMeta extends Cloneable {
    boolean hasDisplayName();
    String getDisplayName();
    void setDisplayName(String name);
    boolean hasLore();
    List<String> getLore();
    void setLore(List<String> lore);
    ItemMeta clone();
}
