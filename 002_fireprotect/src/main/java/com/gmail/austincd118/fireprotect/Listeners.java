/*
 * Cancels block burning and every ignition except flint and steel in worlds named in the plugin's
 * shared set.
 */
package com.gmail.austincd118.fireprotect;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockIgniteEvent.IgniteCause;

public class Listeners implements Listener{
	public FireProtect fp;
	public Listeners(FireProtect fp){
		this.fp = fp;
		fp.getServer().getPluginManager().registerEvents(this, fp);
	}
	/**
	 * ignoreCancelled skips events already cancelled by other handlers.
	 */
	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void onBlockBurn(BlockBurnEvent e){
		if(fp.getWorldsWithFire().contains(e.getBlock().getWorld().getName())){
			e.setCancelled(true);
		}
	}
	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void onBlockIgnite(BlockIgniteEvent e){
		// Flint and steel is exempt, so players can still light fire by hand; spread, lava and
		// other causes are blocked.
		if(e.getCause() != IgniteCause.FLINT_AND_STEEL){
			if(fp.getWorldsWithFire().contains(e.getBlock().getWorld().getName())){
				e.setCancelled(true);
			}
		}
	}
}
