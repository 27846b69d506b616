// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.inventory;

import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftMetaItem;
import org.bukkit.inventory.meta.ItemMeta;

/** Type, amount, durability (the data value) and meta; the meta also carries the item's custom NBT tag. */
public class ItemStack implements Cloneable {
    private final Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }

    public ItemStack(Material type, int amount, short damage) {
        if (type == null) throw new IllegalArgumentException("Material cannot be null");
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public short getDurability() { return durability; }
    public void setDurability(short durability) { this.durability = durability; }

    /** A copy of the meta (a new one for the type if none), null for AIR. */
    public ItemMeta getItemMeta() { return meta == null ? CraftMetaItem.forType(type) : CraftMetaItem.asMetaFor(meta, type); }

    public boolean hasItemMeta() { return !CraftMetaItem.isEmpty(meta); }

    /** Stores a copy of itemMeta; null removes meta and tag. False for AIR. */
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null || type == Material.AIR ? null : CraftMetaItem.asMetaFor(itemMeta, type);
        return itemMeta == null || type != Material.AIR;
    }

    /** Same type, durability and meta (with its tag), any amount. */
    public boolean isSimilar(ItemStack s) {
        return s == this || s != null && type == s.type && durability == s.durability && CraftMetaItem.equal(meta, s.meta);
    }

    @Override
    public boolean equals(Object o) { return o instanceof ItemStack && amount == ((ItemStack) o).amount && isSimilar((ItemStack) o); }

    @Override
    public int hashCode() { return Objects.hash(type, amount, durability, hasItemMeta() ? meta : null); }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() { return "ItemStack{" + type + ":" + durability + " x " + amount + (hasItemMeta() ? ", " + meta : "") + "}"; }
}
