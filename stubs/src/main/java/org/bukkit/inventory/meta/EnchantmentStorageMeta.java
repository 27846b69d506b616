// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.inventory.meta;

import org.bukkit.enchantments.Enchantment;

/** The meta of an ENCHANTED_BOOK. */
public interface EnchantmentStorageMeta extends ItemMeta {
    boolean hasStoredEnchant(Enchantment ench);
    boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);
    @Override EnchantmentStorageMeta clone();
}
