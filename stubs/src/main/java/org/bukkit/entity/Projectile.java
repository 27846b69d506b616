// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Projectile extends Entity {
    ProjectileSource getShooter();
}
