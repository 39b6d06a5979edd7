// Stand-in for the Bukkit API: an entity taking damage.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {
	private final Entity entity;
	private double damage;

	public EntityDamageEvent(Entity entity, double damage) {
		this.entity = entity;
		this.damage = damage;
	}

	public Entity getEntity() {
		return entity;
	}

	/**
	 * There is no getDamage here, unlike Bukkit, so a set damage cannot be read back.
	 */
	public void setDamage(double damage) {
		this.damage = damage;
	}
}
