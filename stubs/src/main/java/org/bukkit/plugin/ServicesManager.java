// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.plugin;

public interface ServicesManager {
    <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);
    /** The registration of highest priority (the first registered among equals), or null. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
