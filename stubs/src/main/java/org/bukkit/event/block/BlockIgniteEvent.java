// Stand-in for the Bukkit API: a block catching fire, and what lit it.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockIgniteEvent extends BlockEvent {
	/**
	 * Bukkit's IgniteCause has more values, such as FIREBALL.
	 */
	public enum IgniteCause {
		FLINT_AND_STEEL, LAVA, LIGHTNING, SPREAD
	}

	private final IgniteCause cause;

	public BlockIgniteEvent(Block block, IgniteCause cause) {
		super(block);
		this.cause = cause;
	}

	public IgniteCause getCause() {
		return cause;
	}
}
