// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.projectiles;

/** Whatever can shoot a projectile (a living entity, or a block such as a dispenser). */
public interface ProjectileSource {
}
