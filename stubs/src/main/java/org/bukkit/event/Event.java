// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.event;

/** Each concrete event keeps a static HandlerList, returned by getHandlers() and by a static getHandlerList(). */
public abstract class Event {
    private final boolean async;

    public Event() { this(false); }

    public Event(boolean isAsync) { this.async = isAsync; }

    public abstract HandlerList getHandlers();
    public String getEventName() { return getClass().getSimpleName(); }
    public final boolean isAsynchronous() { return async; }
}
