// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.entity;

import org.bukkit.inventory.*;

public interface HumanEntity extends LivingEntity, InventoryHolder {
    String getName();
    PlayerInventory getInventory();
    /** The open inventory, or the player's own (type CRAFTING) when none is. */
    InventoryView getOpenInventory();
    InventoryView openInventory(Inventory inventory);
    void closeInventory();
    /** AIR when empty. */
    ItemStack getItemOnCursor();
    void setItemOnCursor(ItemStack item);
}
