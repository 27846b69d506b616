// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;

public class InventoryCloseEvent extends InventoryEvent {
    private static final HandlerList HANDLERS = new HandlerList();
    @Override public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }

    public InventoryCloseEvent(InventoryView view) { super(view); }

    public HumanEntity getPlayer() { return transaction.getPlayer(); }
}
