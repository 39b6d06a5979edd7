// Stand-in for the Bukkit API: a player throwing an item away.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * This carries no dropped item, unlike Bukkit's getItemDrop.
 */
public class PlayerDropItemEvent extends PlayerEvent {
	public PlayerDropItemEvent(Player player) {
		super(player);
	}
}
