// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.enchantments;

public final class Enchantment {
    public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment("PROTECTION_ENVIRONMENTAL");
    private final String name;

    private Enchantment(String name) { this.name = name; }

    public String getName() { return name; }
}
