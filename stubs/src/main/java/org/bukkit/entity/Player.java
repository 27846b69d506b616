// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {
    String getDisplayName();
    /** This player while online, else null. */
    Player getPlayer();
    boolean isOnline();
    /** Resends the inventory to the client (nothing to do without a client). */
    void updateInventory();
    int getLevel();
    void setLevel(int level);
}
