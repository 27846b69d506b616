// Stand-in for CraftBukkit, only what ClanFox reaches; not the real server.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {
    public CraftInventoryPlayer(HumanEntity owner) { super(InventoryType.PLAYER, InventoryType.PLAYER.getDefaultSize(), "container.inventory", owner); }

    /**
     * Always slot 0 here; CraftBukkit uses the selected hotbar slot.
     */
    @Override public ItemStack getItemInHand() { return getItem(0); }
    @Override public void setItemInHand(ItemStack stack) { setItem(0, stack); }
}
