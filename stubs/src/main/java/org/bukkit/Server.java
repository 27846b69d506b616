// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    Collection<? extends Player> getOnlinePlayers();
    /** The player of that name, else the online player whose name starts with it (the shortest such). */
    Player getPlayer(String name);
    PluginManager getPluginManager();
    ServicesManager getServicesManager();
    BukkitScheduler getScheduler();
    ConsoleCommandSender getConsoleSender();
    Logger getLogger();
    PluginCommand getPluginCommand(String name);
    /** A chest of size slots (a multiple of 9 up to 54); titles have at most 32 characters. */
    Inventory createInventory(InventoryHolder owner, int size, String title);
    Inventory createInventory(InventoryHolder owner, InventoryType type);
}
