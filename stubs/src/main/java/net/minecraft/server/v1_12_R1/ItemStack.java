// Stand-in for the Minecraft server classes ClanFox reaches by reflection; not the real server.
package net.minecraft.server.v1_12_R1;

/** The server's item: the API item's type, amount, durability and meta, and the custom NBT tag apart. */
public final class ItemStack {
    private final org.bukkit.inventory.ItemStack item;
    private NBTTagCompound tag;

    public ItemStack(org.bukkit.inventory.ItemStack item, NBTTagCompound tag) {
        this.item = item.clone();
        this.tag = tag;
    }

    /** Null when the item has no tag; the live tag otherwise. */
    public NBTTagCompound getTag() { return tag; }

    public void setTag(NBTTagCompound tag) { this.tag = tag; }

    /** A copy of the item without the tag. */
    public org.bukkit.inventory.ItemStack getBukkitStack() { return item.clone(); }
}
