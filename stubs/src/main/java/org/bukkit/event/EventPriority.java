// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.event;

/** Handlers run from LOWEST to MONITOR. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR;

    public int getSlot() { return ordinal(); }
}
