/*
 * Stops frozen players from acting by cancelling their events, using the inherited isFrozen check
 * against the plugin's frozen set. Most handlers also send the player the matching message from
 * the config. Damage to a frozen player is cancelled silently, and movement is undone by
 * teleporting rather than by cancelling.
 */
package com.gmail.austincd118.freezeandmute.Listeners;

import com.gmail.austincd118.freezeandmute.FreezeAndMute;
import com.gmail.austincd118.freezeandmute.commands.CommandFreeze;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;

public class FrozenListener extends CommandFreeze implements Listener{
	private FreezeAndMute fam;
	
	public FrozenListener(FreezeAndMute fam){
		super(fam);
		this.fam=fam;
		// Registers this object's @EventHandler methods as soon as it is built, so it never needs
		// to be registered separately.
		fam.getServer().getPluginManager().registerEvents(this, fam);
	}
	
	@EventHandler
	public void onMoving(PlayerMoveEvent e){
		Player p = e.getPlayer();
		
		// Every move event teleports the player to the location the server holds for them, which
		// keeps a frozen player in place while the event itself still goes through.
		if(isFrozen(p))
			p.teleport(p.getLocation());
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e){
		if(isFrozen(e.getPlayer())){
			// Covers every kind of interaction event, such as clicks on blocks or in the air, and
			// cancels it.
			e.getPlayer().sendMessage(fam.getConfig().getString("Frz.UseMechanics"));
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e){
		if(isFrozen(e.getPlayer())){
			e.getPlayer().sendMessage(fam.getConfig().getString("Frz.BreakBlock"));
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e){
		if(isFrozen(e.getPlayer())){
			e.getPlayer().sendMessage(fam.getConfig().getString("Frz.PlaceBlock"));
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e){
		// Blocks every command a frozen player types, with no exceptions.
		if(isFrozen(e.getPlayer())){
			e.getPlayer().sendMessage(fam.getConfig().getString("Frz.TryCommand"));
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onEntityDamageEvent(EntityDamageEvent e) {
		// Handles players only, and skips damage another handler has already cancelled.
		if(e.getEntity() != null && e.getEntity() instanceof Player && !e.isCancelled()) {
			Player p = (Player) e.getEntity();
			if(isFrozen(p)) {
				// The damage is set to zero as well as cancelled, and no message is sent.
				e.setDamage(0.0);
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onPlayerDropItem(PlayerDropItemEvent e) {
		if(isFrozen(e.getPlayer())){
			e.getPlayer().sendMessage(fam.getConfig().getString("Frz.ItemDrop"));
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onPlayerPickupItem(PlayerPickupItemEvent e) {
		if(isFrozen(e.getPlayer())){
			// The pickup message is sent each time the event fires, for as long as the frozen
			// player stands on or near an item.
			e.getPlayer().sendMessage(fam.getConfig().getString("Frz.ItemPickup"));
			e.setCancelled(true);
		}
	}
}
