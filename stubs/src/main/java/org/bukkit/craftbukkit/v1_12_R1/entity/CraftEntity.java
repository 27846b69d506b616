// Stand-in for CraftBukkit, only what ClanFox reaches; not the real server.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.UUID;
import org.bukkit.entity.Entity;

public abstract class CraftEntity implements Entity {
    private final UUID id;
    private volatile boolean dead;

    protected CraftEntity(UUID id) { this.id = id; }

    @Override public UUID getUniqueId() { return id; }
    @Override public void remove() { dead = true; }
    @Override public boolean isDead() { return dead; }
}
