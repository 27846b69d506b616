// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.ChatColor;

public abstract class Command {
    private final String name;
    private final String description;
    private final String usageMessage;
    private final List<String> aliases;
    private String permission;

    protected Command(String name, String description, String usageMessage, List<String> aliases) {
        this.name = name;
        this.description = description == null ? "" : description;
        this.usageMessage = usageMessage == null ? "" : usageMessage;
        this.aliases = aliases == null ? new ArrayList<String>() : new ArrayList<String>(aliases);
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);

    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getUsage() { return usageMessage; }
    public List<String> getAliases() { return aliases; }
    public String getPermission() { return permission; }
    public void setPermission(String p) { permission = p; }

    /** False (and tells the sender) when a permission is set and the sender lacks it. */
    public boolean testPermission(CommandSender target) {
        // The whole string is tested as one node here; Bukkit splits the permission at ';' and
        // passes if the sender has any part.
        if (permission == null || permission.isEmpty() || target.hasPermission(permission)) return true;
        target.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to perform this command. Please contact the server administrators if you believe that this is in error.");
        return false;
    }
}
