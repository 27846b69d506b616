// Stand-in for CraftBukkit, only what ClanFox reaches; not the real server.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.UUID;
import org.bukkit.entity.Arrow;
import org.bukkit.projectiles.ProjectileSource;

public class CraftArrow extends CraftEntity implements Arrow {
    private final ProjectileSource shooter;

    public CraftArrow(ProjectileSource shooter) {
        super(UUID.randomUUID());
        this.shooter = shooter;
    }

    @Override public ProjectileSource getShooter() { return shooter; }
}
