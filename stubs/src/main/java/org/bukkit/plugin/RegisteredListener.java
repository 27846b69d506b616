// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.plugin;

import java.lang.reflect.*;
import org.bukkit.event.*;

/** One @EventHandler method of a listener (static or not, any visibility). */
public class RegisteredListener {
    private final Listener listener;
    private final Method method;
    private final Plugin plugin;
    private final EventPriority priority;
    private final boolean ignoreCancelled;

    public RegisteredListener(Listener listener, Method method, Plugin plugin, EventPriority priority, boolean ignoreCancelled) {
        this.listener = Modifier.isStatic(method.getModifiers()) ? null : listener;
        this.method = method;
        this.plugin = plugin;
        this.priority = priority;
        this.ignoreCancelled = ignoreCancelled;
        method.setAccessible(true);
    }

    public Plugin getPlugin() { return plugin; }
    public EventPriority getPriority() { return priority; }

    /** Calls the method if the event is of its parameter type; the handler's own exception is thrown as is. */
    public void callEvent(Event event) throws Throwable {
        if (!method.getParameterTypes()[0].isInstance(event)) return;
        if (ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled()) return;
        try {
            method.invoke(listener, event);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
