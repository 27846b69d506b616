// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
