// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.event;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

/** The handlers of one event class, in priority order (registration order within a priority). */
public class HandlerList {
    private static final List<HandlerList> ALL = new CopyOnWriteArrayList<HandlerList>();
    private volatile RegisteredListener[] handlers = new RegisteredListener[0];

    public HandlerList() { ALL.add(this); }

    public synchronized void register(RegisteredListener listener) {
        List<RegisteredListener> list = new ArrayList<RegisteredListener>(Arrays.asList(handlers));
        list.add(listener);
        list.sort(Comparator.comparing(RegisteredListener::getPriority)); // a stable sort
        handlers = list.toArray(new RegisteredListener[0]);
    }

    /** Drops the plug-in's handlers (every handler for null). */
    public synchronized void unregister(Plugin plugin) {
        List<RegisteredListener> list = new ArrayList<RegisteredListener>();
        for (RegisteredListener l : handlers) if (plugin != null && l.getPlugin() != plugin) list.add(l);
        handlers = list.toArray(new RegisteredListener[0]);
    }

    public RegisteredListener[] getRegisteredListeners() { return handlers; }

    /** From every event's list; null drops all handlers of all plug-ins. */
    public static void unregisterAll(Plugin plugin) { for (HandlerList h : ALL) h.unregister(plugin); }
}
