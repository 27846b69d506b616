// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.*;

/** A click on a raw slot of a view: below the top inventory's size it is the top, else the player's own inventory. */
public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    @Override public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
    private final int rawSlot;
    private final ClickType click;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) {
        super(view);
        this.rawSlot = rawSlot;
        this.click = click;
    }

    public HumanEntity getWhoClicked() { return transaction.getPlayer(); }
    public int getRawSlot() { return rawSlot; }
    /** The slot number inside the clicked inventory. */
    public int getSlot() { return transaction.convertSlot(rawSlot); }
    public boolean isLeftClick() { return click == ClickType.LEFT; }
    public boolean isRightClick() { return click == ClickType.RIGHT; }
    public ItemStack getCurrentItem() { return transaction.getItem(rawSlot); }
    public Inventory getClickedInventory() { return rawSlot < transaction.getTopInventory().getSize() ? transaction.getTopInventory() : transaction.getBottomInventory(); }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
}
