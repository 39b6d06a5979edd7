/*
 * Handles /mute [player] (time), toggling a player's display name in the plugin's muted set. With
 * one argument the mute lasts until toggled again. With a numeric second argument it also
 * schedules an automatic unmute after that many minutes. Players need the mute or wildcard
 * permission, while the console needs none. isMuted is shared with the mute listener through
 * inheritance.
 */
package com.gmail.austincd118.freezeandmute.commands;

import com.gmail.austincd118.freezeandmute.FreezeAndMute;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandMute implements CommandExecutor {
	public FreezeAndMute fam;
	
	public CommandMute(FreezeAndMute fam){
		this.fam = fam;
		
		//Get commands
		fam.getCommand("mute").setExecutor(this);
		fam.getCommand("mute").setUsage(fam.getConfig().getString("Usage.Mute"));
	}
	
	public boolean onCommand(CommandSender s, Command c, String l, String[] args){
		if(s instanceof Player){
			
			final Player p = (Player) s;
			
			if(p.hasPermission("freezeandmute.mute") || p.hasPermission("freezeandmute.*")){
				// One argument means an indefinite toggle, two means a timed mute, and any other
				// count returns false so Bukkit shows the usage text.
				if(args.length == 1){
					Player muting = Bukkit.getPlayerExact(args[0]);
					
					if(muting == null){
						p.sendMessage(ChatColor.YELLOW + args[0] + ChatColor.RED + " is not online!");
						return true;
					}
					
					toggle(muting, s);
					
					return true;
				}else if(args.length == 2){
					Player muting = Bukkit.getPlayerExact(args[0]);
					
					if(muting == null){
						p.sendMessage(ChatColor.YELLOW + args[0] + ChatColor.RED + " is not online!");
						return true;
					}
					
					try{				
						// A second argument that is not a number throws, and the false that
						// follows shows the usage text.
						final int time = Integer.parseInt(args[1]);
						
						// If the target is already muted, the time is ignored and the player is
						// simply unmuted.
						toggle(muting, s, time);
						
					}catch (NumberFormatException e){
						return false;
				    }
						return true;
				}else{
					return false;
				}
			}else{
				p.sendMessage(fam.getConfig().getString("NoPerm"));
				return true;
			}
		}else{
			if(args.length == 1){
				Player muting = Bukkit.getPlayerExact(args[0]);
				
				if(muting == null){
					s.sendMessage(ChatColor.YELLOW + args[0] + ChatColor.RED + " is not online!");
					return true;
				}
				
				toggle(muting, s);
				
				return true;
			}else if(args.length == 2){
				Player muting = Bukkit.getPlayerExact(args[0]);
				
				if(muting == null){
					s.sendMessage(ChatColor.YELLOW + args[0] + ChatColor.RED + " is not online!");
					return true;
				}
				
				try{
							
				int time = Integer.parseInt(args[1]);
				
				toggle(muting, s, time);
					
				}catch (NumberFormatException e){
					return false;
			    }
					return true;
			}else{
				return false;
			}
		}
	}
	
	public void toggle(Player p, CommandSender s){
		if(isMuted(p)){
			unmutePlayer(p);
			s.sendMessage(ChatColor.YELLOW + p.getDisplayName() + ChatColor.AQUA + " is now unmuted!");
			// For the console, getName returns the console's own sender name.
			p.sendMessage(ChatColor.RED + "You have been unmuted by " + s.getName() + "!");
		}else{
			mutePlayer(p);
			s.sendMessage(ChatColor.YELLOW + p.getDisplayName() + ChatColor.AQUA + " is now muted!");
			p.sendMessage(ChatColor.RED + "You have been muted by " + s.getName() + "!");
		}
	}
	
	public void toggle(final Player p, CommandSender s, int time){
		if(isMuted(p)){
			unmutePlayer(p);
			s.sendMessage(ChatColor.YELLOW + p.getDisplayName() + ChatColor.AQUA + " is now unmuted!");
			p.sendMessage(ChatColor.RED + "You have been unmuted by " + s.getName() + "!");
		}else{
			mutePlayer(p);
			// The task runs off the main server thread and is never cancelled. If the player is
			// unmuted by hand and muted again before it fires, it still removes them.
			Bukkit.getScheduler().runTaskLaterAsynchronously(fam, new Runnable(){
				@Override
				public void run(){
					unmutePlayer(p);
					p.sendMessage(ChatColor.RED + "You have been unmuted!");
				}
			}, time * 20 * 60);
			s.sendMessage(ChatColor.YELLOW + p.getDisplayName() + ChatColor.AQUA + " is now muted!");
			p.sendMessage(ChatColor.RED + "You have been muted by " + s.getName() + " for " + time + " minutes!");
		}
	}
	
	public boolean isMuted(Player p){
		// A mute is matched by display name, the same key that mutePlayer and unmutePlayer use.
		if(!fam.muted.contains(p.getDisplayName()))
			return false;
		return true;
	}
	
	public void mutePlayer(Player p){
		// Adding the same name twice has no effect, because the set holds no duplicates.
		fam.muted.add(p.getDisplayName());
	}
	
	public void unmutePlayer(Player p){
		fam.muted.remove(p.getDisplayName());
	}
}
