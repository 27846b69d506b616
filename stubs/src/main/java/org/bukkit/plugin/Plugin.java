// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.plugin;

import java.io.File;
import org.bukkit.Server;

public interface Plugin {
    String getName();
    PluginDescriptionFile getDescription();
    /** plugins/NAME/ under the server root. */
    File getDataFolder();
    Server getServer();
    boolean isEnabled();
    void onEnable();
    void onDisable();
}
