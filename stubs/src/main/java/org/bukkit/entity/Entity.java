// Stand-in for the Bukkit API: a thing in a world that can take damage.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Entity extends CommandSender {
	public Entity(String name) {
		super(name, false);
	}
}
