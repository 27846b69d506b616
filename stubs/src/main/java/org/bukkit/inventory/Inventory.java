// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
    int getSize();
    String getName();
    String getTitle();
    InventoryType getType();
    InventoryHolder getHolder();
    /** The stack in the slot (the stored one, so changes to it write through), or null when empty. */
    ItemStack getItem(int index);
    /** Stores a copy; null or AIR empties the slot. */
    void setItem(int index, ItemStack item);
    /** Fills similar stacks, then empty slots; returns what did not fit, by argument index. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
    /** Empties every slot whose stack equals item. */
    void remove(ItemStack item);
    void clear();
    List<HumanEntity> getViewers();
}
