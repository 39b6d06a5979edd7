// Stand-in for the Bukkit API: a player on the stand-in server; its display name is its name.
package org.bukkit.entity;

import org.bukkit.Location;

public class Player extends Entity {
	private Location location;

	public Player(String name, Location location) {
		super(name);
		this.location = location;
	}

	public String getDisplayName() {
		return getName();
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * This always succeeds and fires no teleport event, while Bukkit fires one that can be
	 * cancelled, making teleport return false.
	 */
	public boolean teleport(Location to) {
		location = new Location(to.world, to.x, to.y, to.z);
		return true;
	}
}
