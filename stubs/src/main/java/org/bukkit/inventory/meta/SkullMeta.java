// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.inventory.meta;

/** The meta of SKULL_ITEM; the skin sits in the implementation's private profile field. */
public interface SkullMeta extends ItemMeta {
    @Override SkullMeta clone();
}
