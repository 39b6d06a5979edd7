// Stand-in for the Bukkit API: a direction from a block to its neighbour.
package org.bukkit.block;

public enum BlockFace {
	DOWN(-1);

	final int modY;

	BlockFace(int modY) {
		this.modY = modY;
	}
}
