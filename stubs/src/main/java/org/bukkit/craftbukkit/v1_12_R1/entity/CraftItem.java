// Stand-in for CraftBukkit, only what ClanFox reaches; not the real server.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.UUID;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** A dropped item; remove() takes it off the ground (isDead() is then true). */
public class CraftItem extends CraftEntity implements Item {
    private final ItemStack stack;

    public CraftItem(ItemStack stack) {
        super(UUID.randomUUID());
        this.stack = stack.clone();
    }

    @Override public ItemStack getItemStack() { return stack.clone(); }
}
