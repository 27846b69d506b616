// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.plugin.java;

import java.io.File;
import java.lang.reflect.Constructor;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/** Base class of a plug-in's main class; the server makes it through create(...), as its class loader would. */
public abstract class JavaPlugin implements Plugin, CommandExecutor {
    private static final ThreadLocal<Object[]> PENDING = new ThreadLocal<Object[]>();
    private final Server server;
    private final PluginDescriptionFile description;
    private final File dataFolder;
    private volatile boolean enabled;

    public JavaPlugin() {
        Object[] init = PENDING.get();
        if (init == null) throw new IllegalStateException("JavaPlugin requires the server to create it");
        server = (Server) init[0];
        description = (PluginDescriptionFile) init[1];
        dataFolder = (File) init[2];
    }

    /** Makes main with its server, description and data folder set before its own constructor runs. */
    public static <T extends JavaPlugin> T create(Class<T> main, Server server, PluginDescriptionFile d, File dataFolder)
        throws ReflectiveOperationException {
        PENDING.set(new Object[] {server, d, dataFolder});
        try {
            Constructor<T> c = main.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } finally {
            PENDING.remove();
        }
    }

    @Override public final String getName() { return description.getName(); }
    @Override public final PluginDescriptionFile getDescription() { return description; }
    @Override public final File getDataFolder() { return dataFolder; }
    @Override public final Server getServer() { return server; }
    @Override public final boolean isEnabled() { return enabled; }

    /** Sets the state, then calls onEnable or onDisable if it changed. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable(); else onDisable();
    }

    /** The command of that name from plugin.yml, or null if another plug-in owns it or none does. */
    public PluginCommand getCommand(String name) {
        PluginCommand command = server.getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }

    @Override public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
    @Override public void onEnable() { }
    @Override public void onDisable() { }
    @Override public String toString() { return description.getFullName(); }
}
