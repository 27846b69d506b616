// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.inventory;

/** 36 slots: 0-8 the hotbar (0 in hand), 9-35 the rest. */
public interface PlayerInventory extends Inventory {
    ItemStack getItemInHand();
    void setItemInHand(ItemStack stack);
}
