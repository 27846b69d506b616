// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Static facade over the one running server. */
public final class Bukkit {
    private static volatile Server server;

    private Bukkit() {
    }

    public static Server getServer() { return server; }
    /** Unlike the real one, a later server replaces the earlier one (tests start several in turn). */
    public static void setServer(Server s) { server = s; }
    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static Player getPlayer(String name) { return server.getPlayer(name); }
    public static PluginManager getPluginManager() { return server.getPluginManager(); }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
    public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }
    public static Logger getLogger() { return server.getLogger(); }
    public static Inventory createInventory(InventoryHolder owner, int size, String title) { return server.createInventory(owner, size, title); }
    public static Inventory createInventory(InventoryHolder owner, InventoryType type) { return server.createInventory(owner, type); }
}
