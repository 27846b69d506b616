// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.entity;

import java.util.UUID;

public interface Entity {
    UUID getUniqueId();
    void remove();
    boolean isDead();
}
