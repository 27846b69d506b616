// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.event.player;

import java.util.Set;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/** After the handlers, unless cancelled, each recipient gets String.format(format, displayName, message). */
public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    @Override public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
    private final String message;
    private String format = "<%1$s> %2$s";
    private final Set<Player> recipients;
    private boolean cancel;

    public AsyncPlayerChatEvent(boolean async, Player who, String message, Set<Player> players) {
        super(who, async);
        this.message = message;
        this.recipients = players;
    }

    public String getMessage() { return message; }
    public String getFormat() { return format; }

    public void setFormat(String format) {
        String.format(format, player.getDisplayName(), message); // an IllegalFormatException for a bad format
        this.format = format;
    }

    public Set<Player> getRecipients() { return recipients; }
    @Override public boolean isCancelled() { return cancel; }
    @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
