// Stand-in for the Bukkit API: something that happened on the server, which a handler may cancel.
package org.bukkit.event;

/**
 * Every event here can be cancelled, while in Bukkit only events implementing Cancellable can.
 */
public class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
