// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.entity;

public interface Arrow extends Projectile {
}
