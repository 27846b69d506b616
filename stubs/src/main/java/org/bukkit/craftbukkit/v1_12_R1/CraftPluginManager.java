// Stand-in for CraftBukkit, only what ClanFox reaches; not the real server.
package org.bukkit.craftbukkit.v1_12_R1;

import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

/** The loaded plug-ins with their commands and listeners, and the services they register. */
public final class CraftPluginManager implements PluginManager, ServicesManager {
    private final CraftServer server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<String, PluginCommand>();
    private final List<RegisteredServiceProvider<?>> services = new CopyOnWriteArrayList<RegisteredServiceProvider<?>>();

    CraftPluginManager(CraftServer server) {
        this.server = server;
    }

    /** Adds a loaded plug-in (replacing a disabled one of the same name) and the commands of its plugin.yml. */
    synchronized void addPlugin(Plugin plugin) {
        Plugin old = plugins.get(plugin.getName());
        if (old != null && old.isEnabled()) throw new IllegalStateException(plugin.getName() + " is loaded and enabled already");
        plugins.put(plugin.getName(), plugin);
        for (Map.Entry<String, Map<?, ?>> e : plugin.getDescription().getCommands().entrySet()) {
            Map<?, ?> p = e.getValue();
            List<String> aliases = new ArrayList<String>();
            if (p.get("aliases") instanceof List) for (Object a : (List<?>) p.get("aliases")) aliases.add(String.valueOf(a));
            else if (p.get("aliases") != null) aliases.add(p.get("aliases").toString());
            PluginCommand c = new PluginCommand(e.getKey(), plugin, str(p.get("description")), str(p.get("usage")), aliases);
            c.setPermission(str(p.get("permission")));
            commands.put(e.getKey().toLowerCase(Locale.ROOT), c);
            for (String alias : aliases) commands.put(alias.toLowerCase(Locale.ROOT), c);
        }
    }

    private static String str(Object o) { return o == null ? null : o.toString(); }

    synchronized PluginCommand getCommand(String name) { return commands.get(name.toLowerCase(Locale.ROOT)); }

    @Override public synchronized Plugin getPlugin(String name) { return plugins.get(name); }
    public synchronized Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        Set<Method> methods = new LinkedHashSet<Method>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method m : methods) {
            EventHandler eh = m.getAnnotation(EventHandler.class);
            if (eh == null || m.isBridge() || m.isSynthetic()) continue;
            Class<?>[] params = m.getParameterTypes();
            HandlerList handlers = params.length == 1 ? handlerList(params[0]) : null;
            // An event class with no static getHandlerList() is only logged here as an invalid
            // signature, unlike Bukkit, which throws IllegalPluginAccessException for it.
            if (handlers == null) {
                server.log(plugin.getDescription().getFullName() + " attempted to register an invalid EventHandler method signature \"" + m.toGenericString() + "\"");
                continue;
            }
            handlers.register(new RegisteredListener(listener, m, plugin, eh.priority(), eh.ignoreCancelled()));
        }
    }

    /** The static getHandlerList() of the event class or of its nearest superclass that has one. */
    private static HandlerList handlerList(Class<?> c) {
        for (; c != null && Event.class.isAssignableFrom(c); c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("getHandlerList");
                m.setAccessible(true);
                return (HandlerList) m.invoke(null);
            } catch (NoSuchMethodException e) {
                // try the superclass
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void callEvent(Event event) {
        for (RegisteredListener l : event.getHandlers().getRegisteredListeners()) {
            if (!l.getPlugin().isEnabled()) continue;
            try {
                l.callEvent(event);
            } catch (Throwable t) {
                server.logError("Could not pass event " + event.getEventName() + " to " + l.getPlugin().getDescription().getFullName(), t);
            }
        }
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) return;
        // Enables the plug-in directly, so no PluginEnableEvent is called, unlike Bukkit's plugin
        // loader, which calls it afterwards; commands are registered earlier, in addPlugin.
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable t) {
            server.logError("Error occurred while enabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", t);
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        // No PluginDisableEvent is called here, unlike Bukkit's plugin loader.
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable t) {
            server.logError("Error occurred while disabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", t);
        }
        server.getScheduler().cancelTasks(plugin);
        unregisterAll(plugin);
        HandlerList.unregisterAll(plugin);
    }

    @Override
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        // No ServiceRegisterEvent is called here, unlike Bukkit's services manager.
        services.add(new RegisteredServiceProvider<T>(service, provider, priority, plugin));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        RegisteredServiceProvider<?> best = null;
        for (RegisteredServiceProvider<?> r : services) {
            if (r.getService() == service && (best == null || r.getPriority().compareTo(best.getPriority()) > 0)) best = r;
        }
        return (RegisteredServiceProvider<T>) best;
    }

    public void unregisterAll(Plugin plugin) {
        List<RegisteredServiceProvider<?>> gone = new ArrayList<RegisteredServiceProvider<?>>();
        for (RegisteredServiceProvider<?> r : services) if (r.getPlugin() == plugin) gone.add(r);
        services.removeAll(gone);
    }
}
