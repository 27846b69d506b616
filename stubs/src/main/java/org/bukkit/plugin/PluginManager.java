// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    /** The plug-in of that exact name, or null. */
    Plugin getPlugin(String name);
    /** Registers every @EventHandler method of the listener's class (any visibility, static too). */
    void registerEvents(Listener listener, Plugin plugin);
    /** Calls the handlers in priority order, LOWEST to MONITOR; a handler's exception is logged and the next runs. */
    void callEvent(Event event);
    void enablePlugin(Plugin plugin);
    /** Calls onDisable once, then drops the plug-in's tasks, listeners and services. */
    void disablePlugin(Plugin plugin);
}
