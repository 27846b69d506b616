// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryEvent extends Event {
    protected final InventoryView transaction;

    public InventoryEvent(InventoryView transaction) { this.transaction = transaction; }

    /** The top inventory of the view. */
    public Inventory getInventory() { return transaction.getTopInventory(); }
    public InventoryView getView() { return transaction; }
}
