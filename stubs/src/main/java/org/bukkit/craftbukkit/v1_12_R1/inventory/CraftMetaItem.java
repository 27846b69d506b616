// Stand-in for CraftBukkit, only what ClanFox reaches; not the real server.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import net.minecraft.server.v1_12_R1.NBTTagCompound;

/** Plain item meta: display name, lore and the custom NBT tag, which every copy keeps. */
public class CraftMetaItem implements ItemMeta {
    private String displayName;
    private List<String> lore;
    NBTTagCompound tag;

    /** A new, empty meta of the class that fits type; null for AIR. */
    public static ItemMeta forType(Material type) {
        switch (type) {
            case AIR: return null;
            case SKULL_ITEM: return new CraftMetaSkull();
            case ENCHANTED_BOOK: return new CraftMetaEnchantedBook();
            // Every other type gets plain CraftMetaItem here, whereas CraftBukkit gives types such
            // as potions, written books and leather armour their own meta classes.
            default: return new CraftMetaItem();
        }
    }

    /** A copy of meta as the class that fits type (name, lore and tag carried over to another class). */
    public static ItemMeta asMetaFor(ItemMeta meta, Material type) {
        CraftMetaItem from = ((CraftMetaItem) meta).clone();
        CraftMetaItem to = (CraftMetaItem) forType(type);
        if (to == null || to.getClass() == from.getClass()) return to == null ? null : from;
        to.displayName = from.displayName;
        to.lore = from.lore;
        to.tag = from.tag;
        return to;
    }

    public static boolean isEmpty(ItemMeta meta) { return meta == null || ((CraftMetaItem) meta).isEmpty(); }
    public static boolean equal(ItemMeta a, ItemMeta b) { return isEmpty(a) ? isEmpty(b) : a.equals(b); }
    boolean isEmpty() { return displayName == null && !hasLore() && (tag == null || tag.isEmpty()); }

    @Override public boolean hasDisplayName() { return displayName != null && !displayName.isEmpty(); }
    @Override public String getDisplayName() { return displayName; }
    @Override public void setDisplayName(String name) { displayName = name; }
    @Override public boolean hasLore() { return lore != null && !lore.isEmpty(); }
    @Override public List<String> getLore() { return lore == null ? null : new ArrayList<String>(lore); }
    @Override public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<String>(lore); }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem c = (CraftMetaItem) super.clone();
            c.lore = lore == null ? null : new ArrayList<String>(lore);
            c.tag = tag == null ? null : tag.copy();
            return c;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) return false;
        CraftMetaItem m = (CraftMetaItem) o;
        return Objects.equals(displayName, m.displayName) && (hasLore() ? lore.equals(m.lore) : !m.hasLore())
            && (tag == null || tag.isEmpty() ? m.tag == null || m.tag.isEmpty() : tag.equals(m.tag));
    }

    @Override
    public int hashCode() { return Objects.hash(displayName, hasLore() ? lore : null, tag == null || tag.isEmpty() ? null : tag); }

    @Override
    public String toString() { return getClass().getSimpleName() + "{name=" + displayName + ", lore=" + lore + ", tag=" + tag + "}"; }
}
