// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit;

/** The 1.8-1.12 item names the plug-in uses (a pane's colour, a head's kind are the durability). */
public enum Material {
    AIR(0), ANVIL(64), BARRIER(64), DARK_OAK_DOOR_ITEM(64), ENCHANTED_BOOK(1), IRON_FENCE(64), NAME_TAG(64), PAPER(64),
    SIGN(16), SKULL_ITEM(64), STAINED_GLASS_PANE(64), TNT(64), WOOD_DOOR(64);

    private final int maxStack;

    Material(int maxStack) { this.maxStack = maxStack; }

    public int getMaxStackSize() { return maxStack; }
}
