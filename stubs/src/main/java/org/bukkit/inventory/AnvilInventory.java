// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.inventory;

/** Slots: 0 and 1 the inputs, 2 the result. */
public interface AnvilInventory extends Inventory {
    String getRenameText();
}
