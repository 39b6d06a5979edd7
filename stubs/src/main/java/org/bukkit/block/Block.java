// Stand-in for the Bukkit API: one block of a world. Every world is solid ground below y 64 and air
// from 64 up.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public Material getType() {
		return y < 64 ? Material.STONE : Material.AIR;
	}

	public Block getRelative(BlockFace face) {
		return new Block(world, x, y + face.modY, z);
	}
}
