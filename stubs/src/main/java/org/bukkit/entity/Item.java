// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/** An item lying on the ground. */
public interface Item extends Entity {
    ItemStack getItemStack();
}
