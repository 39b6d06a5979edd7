/*
 * Handles /frz, toggling whether a named online player is frozen by adding or removing their
 * display name in the plugin's frozen set. A frozen player is always unfrozen. A player who is not
 * frozen is frozen only if there is a non-air block under them; otherwise the sender is told they
 * are in the air. Players need the frz or wildcard permission, while the console needs none. The
 * frozen check is shared with the freeze listener through inheritance.
 */
package com.gmail.austincd118.freezeandmute.commands;

import com.gmail.austincd118.freezeandmute.FreezeAndMute;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandFreeze implements CommandExecutor {
	private FreezeAndMute fam;
	
	public CommandFreeze(FreezeAndMute fam){
		this.fam = fam;
		
		//Get commands
		fam.getCommand("frz").setExecutor(this);
		fam.getCommand("frz").setUsage(fam.getConfig().getString("Usage.Frz"));
	}
	
	public boolean onCommand(CommandSender s, Command c, String l, String[] args){
		if(s instanceof Player){
			Player p = (Player) s;
			
			if(p.hasPermission("freezeandmute.frz") || p.hasPermission("freezeandmute.*")){
				if(args.length == 1){
					// getPlayerExact needs the full, exact name, and returns null for players who
					// are offline or whose name is only partly typed.
					Player freezing = Bukkit.getPlayerExact(args[0]);
					
					if(freezing == null){
						p.sendMessage(ChatColor.YELLOW  + args[0] + ChatColor.RED + " is not online!");
						return true;
					}else{
						toggle(freezing, s);
						return true;
					}
				}else{
					// A wrong number of arguments returns false, so Bukkit shows the usage text.
					return false;
				}
			}else{
				p.sendMessage(fam.getConfig().getString("NoPerm"));
				return true;
			}
			
		}else{
			if(args.length == 1){
				Player freezing = Bukkit.getPlayerExact(args[0]);
				
				if(freezing == null){
					s.sendMessage(ChatColor.YELLOW  + args[0] + ChatColor.RED + " is not online!");
					return true;
				}
				
				toggle(freezing, s);
				
				return true;
			}else{
				return false;
			}
		}
	}
	
	/**
	 * Unfreezing is checked first, so a frozen player in mid-air can still be released.
	 */
	public void toggle(Player p, CommandSender s){
		if(isFrozen(p)){
			unfreezePlayer(p);
			s.sendMessage(ChatColor.YELLOW + p.getDisplayName() + ChatColor.AQUA + " is now unfrozen!");
		}else if(!onGround(p)){
			s.sendMessage(ChatColor.YELLOW + p.getDisplayName() + ChatColor.RED + " is currently in the air!");
			p.sendMessage(ChatColor.RED + "Please Stop Moving.");
		}else{
			freezePlayer(p);
			s.sendMessage(ChatColor.YELLOW + p.getDisplayName() + ChatColor.AQUA + " is now frozen!");
		}
	}
	
	public boolean isFrozen(Player p){
		// Looks up the display name, so a player whose display name changed after freezing counts
		// as not frozen.
		if(!fam.frozen.contains(p.getDisplayName()))
			return false;
		return true;
	}
	
	public void freezePlayer(Player p){
		fam.frozen.add(p.getDisplayName());
		p.sendMessage(ChatColor.BLUE + "You have been frozen!");
	}
	
	public void unfreezePlayer(Player p){
		fam.frozen.remove(p.getDisplayName());
		p.sendMessage(ChatColor.BLUE + "You have been unfrozen!");
	}
	
	public boolean onGround(Player p){
		// Only the block directly under the player's feet is tested, and only AIR means not
		// grounded, so standing above water or a slab counts as on the ground.
		if(p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType() == Material.AIR)
			return false;
		
		return true;
	}
}
