// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
    void sendMessage(String message);
    void sendMessage(String[] messages);
    Server getServer();
    String getName();
    boolean isOp();
    void setOp(boolean op);
    boolean hasPermission(String node);
    boolean isPermissionSet(String node);
}
