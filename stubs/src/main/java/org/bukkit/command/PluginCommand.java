// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.command;

import java.util.List;
import org.bukkit.plugin.Plugin;

/** A command declared in a plugin.yml, run by the owner's executor (the plug-in itself if none is set). */
public final class PluginCommand extends Command {
    private final Plugin owningPlugin;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner, String description, String usage, List<String> aliases) {
        super(name, description, usage, aliases);
        this.owningPlugin = owner;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (!owningPlugin.isEnabled()) {
            throw new IllegalStateException("Cannot execute command '" + label + "' in plugin " + owningPlugin.getName() + " - plugin is disabled.");
        }
        if (!testPermission(sender)) return true;
        CommandExecutor ex = getExecutor();
        boolean success = ex != null && ex.onCommand(sender, this, label, args);
        if (!success && !getUsage().isEmpty()) {
            for (String line : getUsage().replace("<command>", label).split("\n")) sender.sendMessage(line);
        }
        return success;
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public CommandExecutor getExecutor() {
        if (executor != null) return executor;
        return owningPlugin instanceof CommandExecutor ? (CommandExecutor) owningPlugin : null;
    }

    public Plugin getPlugin() { return owningPlugin; }
}
