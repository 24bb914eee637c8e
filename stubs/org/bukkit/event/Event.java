// Stand-in for Bukkit's Event; it also holds the flag of Bukkit's Cancellable, which the plugin sets on the events
// that are cancellable.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
