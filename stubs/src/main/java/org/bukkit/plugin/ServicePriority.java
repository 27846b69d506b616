// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.plugin;

public enum ServicePriority {
    Lowest, Low, Normal, High, Highest
}
