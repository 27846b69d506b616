// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** Uses EntityDamageEvent's handler list, as in Bukkit. */
public class EntityDamageByEntityEvent extends EntityDamageEvent {
    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager, Entity damagee) {
        super(damagee);
        this.damager = damager;
    }

    /** The player that hit, or the projectile (whose getShooter() is the player). */
    public Entity getDamager() { return damager; }
}
