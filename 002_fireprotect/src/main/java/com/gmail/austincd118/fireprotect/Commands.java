/*
 * Handles /fire and /fpreload, which read or rebuild the plugin's shared set of world names where
 * Listeners cancels fire. /fire on removes a world from that set so fire is allowed again, off
 * adds it, and list prints it; /fpreload reloads the config and refills the set from the
 * WorldsEnabled string.
 */
package com.gmail.austincd118.fireprotect;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Commands implements CommandExecutor{
	private FireProtect fp;
	public Commands(FireProtect fp){
		this.fp = fp;
		// Registering here means creating one instance, as FireProtect does on enable, wires up
		// both commands.
		fp.getCommand("fire").setExecutor(this);
		fp.getCommand("fpreload").setExecutor(this);
	}
	
	@Override
	public boolean onCommand(CommandSender s, Command c, String l, String[] args) {
		if(l.equalsIgnoreCase("fire")){
			//BEGIN FIRE
			if(s.hasPermission("fireprotect.fire") || s.hasPermission("fireprotect.*")){
				if(args.length == 2){
					if(args[0].equalsIgnoreCase("on") || args[0].equalsIgnoreCase("off")){
						// The world must be loaded to proceed, but the name stored is the argument
						// exactly as typed.
						World w = Bukkit.getWorld(args[1]);
						if(w != null){
							// Being in the set means fire is blocked, so "on" removes the name and
							// "off" adds it; the other two cases only report the state.
							if(fp.getWorldsWithFire().contains(args[1])){
								if(args[0].equalsIgnoreCase("on")){
									fp.getWorldsWithFire().remove(args[1]);
									s.sendMessage(ChatColor.RED + "Fire is now allowed for " + ChatColor.YELLOW + args[1]);
								}else{
									s.sendMessage(ChatColor.RED + "Fire is already disabled for " + ChatColor.YELLOW + args[1]);
								}
							}else{
								if(args[0].equalsIgnoreCase("on")){
									s.sendMessage(ChatColor.RED + "Fire is already allowed for " + ChatColor.YELLOW + args[1]);
								}else{
									// Toggles change only the in-memory set, not the WorldsEnabled
									// config string, so a later /fpreload discards them.
									fp.getWorldsWithFire().add(args[1]);
									s.sendMessage(ChatColor.RED + "Fire is now disabled for " + ChatColor.YELLOW + args[1]);
								}
							}
						}else{
							s.sendMessage(ChatColor.RED + "Invalid World!");
						}
					}else{
						s.sendMessage(fp.getConfig().getString("Usage.Fire"));
					}
				}else{
					if(args.length == 1 && args[0].equalsIgnoreCase("list")){
						// Prints the set's own string form, for example "[world, world_nether]".
						s.sendMessage(ChatColor.RED + "Worlds with Fire Protection Enabled " + ChatColor.YELLOW + fp.getWorldsWithFire());
					}else{
						s.sendMessage(fp.getConfig().getString("Usage.Fire"));
					}
				}
			}else{
				s.sendMessage(fp.getConfig().getString("NoPerm"));
			}
			//END FIRE
		}else{
			if(l.equalsIgnoreCase("fpreload")){
				//BEGIN RELOAD
				if(s.hasPermission("fireprotect.reload") || s.hasPermission("fireprotect.*")){
					if(args.length == 0){
						fp.reloadConfig();
						fp.getWorldsWithFire().clear();
						// Same parsing as setupConfig: "[world, nether]" loses its brackets and
						// splits on ", " into "world" and "nether".
						for(String toAdd : ((String) fp.getConfig().get("WorldsEnabled")).replace("[", "").replace("]", "").split(", ")){
							fp.getWorldsWithFire().add(toAdd);
						}
					}else{
						s.sendMessage(fp.getConfig().getString("Usage.Reload"));
					}
				}else{
					s.sendMessage(fp.getConfig().getString("NoPerm"));
				}
				//END RELOAD
			}
		}
		// Returning true for every outcome stops Bukkit from also sending the plugin.yml usage
		// text.
		return true;
	}
	
	
	
	
}
