// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, RIGHT
}
