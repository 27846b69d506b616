// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Delays and periods in ticks of 50 ms; sync tasks run on the server's main thread, async ones on a pool. */
public interface BukkitScheduler {
    BukkitTask runTask(Plugin plugin, Runnable task);
    BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);
    BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period);
    void cancelTasks(Plugin plugin);
}
