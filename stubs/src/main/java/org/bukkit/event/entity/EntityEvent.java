// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public abstract class EntityEvent extends Event {
    protected final Entity entity;

    public EntityEvent(Entity what) { this.entity = what; }

    public Entity getEntity() { return entity; }
}
