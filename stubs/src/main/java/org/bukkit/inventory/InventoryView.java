// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

/**
 * What a player has open: a top inventory and the player's own below it. Raw slots count the top first, then the
 * player's slots 9-35, then the hotbar 0-8 (in the player's own view, CRAFTING, 4 armour slots come before them).
 */
public class InventoryView {
    private final HumanEntity player;
    private final Inventory top;
    private final Inventory bottom;

    public InventoryView(HumanEntity player, Inventory top, Inventory bottom) {
        this.player = player;
        this.top = top;
        this.bottom = bottom;
    }

    public Inventory getTopInventory() { return top; }
    public Inventory getBottomInventory() { return bottom; }
    public HumanEntity getPlayer() { return player; }
    public InventoryType getType() { return top.getType(); }
    public String getTitle() { return top.getTitle(); }
    private int bottomStart() { return top.getType() == InventoryType.CRAFTING ? top.getSize() + 4 : top.getSize(); }
    public int countSlots() { return bottomStart() + 36; }

    /** The slot inside its inventory that raw slot rawSlot is, or -1 for none. */
    public int convertSlot(int rawSlot) {
        if (rawSlot >= 0 && rawSlot < top.getSize()) return rawSlot;
        int i = rawSlot - bottomStart();
        return i < 0 || i >= 36 ? -1 : i < 27 ? i + 9 : i - 27;
    }

    private Inventory inventoryOf(int rawSlot) {
        if (convertSlot(rawSlot) < 0) throw new IndexOutOfBoundsException("No raw slot " + rawSlot + " in " + getTitle());
        return rawSlot < top.getSize() ? top : bottom;
    }

    public ItemStack getItem(int rawSlot) { return inventoryOf(rawSlot).getItem(convertSlot(rawSlot)); }
    public void setItem(int rawSlot, ItemStack item) { inventoryOf(rawSlot).setItem(convertSlot(rawSlot), item); }
}
