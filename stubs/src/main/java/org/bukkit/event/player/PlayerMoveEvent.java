// Stand-in for the Bukkit API: a player moving; the server moves the player after it unless it is
// cancelled or a handler teleported the player.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * This holds no locations, unlike Bukkit's getFrom and getTo.
 */
public class PlayerMoveEvent extends PlayerEvent {
	public PlayerMoveEvent(Player player) {
		super(player);
	}
}
