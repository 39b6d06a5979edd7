// Stand-in for the Bukkit API: the kinds of block the stand-in worlds hold.
package org.bukkit;

public enum Material {
	AIR, STONE
}
