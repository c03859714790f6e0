/* Stand-in for the Bukkit server API, which no registry here serves: only what the plug-in, its tests and the example console call. */
package org.bukkit.event;

/**
 * Every event of the stand-in carries a cancelled flag; the callers read it only for the events
 * that a server lets its plug-ins cancel.
 */
public abstract class Event {
    private static final HandlerList handlers = new HandlerList();
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    /** The stand-in's PluginManager finds handlers by their parameter type, not through this list. */
    public HandlerList getHandlers() {
        return handlers;
    }
}
