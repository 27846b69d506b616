// Stand-in for CraftBukkit, only what ClanFox reaches; not the real server.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.*;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public class CraftMetaEnchantedBook extends CraftMetaItem implements EnchantmentStorageMeta {
    private Map<Enchantment, Integer> stored = new LinkedHashMap<Enchantment, Integer>();

    @Override boolean isEmpty() { return super.isEmpty() && stored.isEmpty(); }
    @Override public boolean hasStoredEnchant(Enchantment ench) { return stored.containsKey(ench); }
    /**
     * The third argument is unused here, so any level is stored; CraftBukkit, unless it is true,
     * refuses a level outside the enchantment's range and returns false.
     */
    @Override public boolean addStoredEnchant(Enchantment ench, int level, boolean ignore) { return !Objects.equals(stored.put(ench, level), level); }
    @Override public boolean equals(Object o) { return super.equals(o) && stored.equals(((CraftMetaEnchantedBook) o).stored); }
    @Override public int hashCode() { return 31 * super.hashCode() + stored.hashCode(); }

    @Override
    public CraftMetaEnchantedBook clone() {
        CraftMetaEnchantedBook c = (CraftMetaEnchantedBook) super.clone();
        c.stored = new LinkedHashMap<Enchantment, Integer>(stored);
        return c;
    }
}
