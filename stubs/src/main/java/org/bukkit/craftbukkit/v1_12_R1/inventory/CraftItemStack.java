// Stand-in for CraftBukkit, only what ClanFox reaches; not the real server.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import net.minecraft.server.v1_12_R1.NBTTagCompound;

/** Copies between the API item and the server's item, the custom NBT tag included. */
public final class CraftItemStack {
    private CraftItemStack() {
    }

    public static net.minecraft.server.v1_12_R1.ItemStack asNMSCopy(ItemStack original) {
        ItemStack copy = original == null ? new ItemStack(Material.AIR, 0) : original.clone();
        NBTTagCompound tag = null;
        if (copy.getType() != Material.AIR) {
            CraftMetaItem meta = (CraftMetaItem) copy.getItemMeta();
            tag = meta.tag;
            meta.tag = null;
            copy.setItemMeta(meta);
        }
        return new net.minecraft.server.v1_12_R1.ItemStack(copy, tag);
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_12_R1.ItemStack original) {
        ItemStack copy = original.getBukkitStack();
        if (original.getTag() != null && copy.getType() != Material.AIR) {
            CraftMetaItem meta = (CraftMetaItem) copy.getItemMeta();
            meta.tag = original.getTag().copy();
            copy.setItemMeta(meta);
        }
        return copy;
    }
}
