// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class EntityDeathEvent extends EntityEvent {
    private static final HandlerList HANDLERS = new HandlerList();
    @Override public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
    /**
     * The only state besides the entity; Bukkit's event also carries dropped experience.
     */
    private final List<ItemStack> drops;

    public EntityDeathEvent(LivingEntity entity, List<ItemStack> drops) {
        super(entity);
        this.drops = drops;
    }

    @Override public LivingEntity getEntity() { return (LivingEntity) entity; }
    public List<ItemStack> getDrops() { return drops; }
}
