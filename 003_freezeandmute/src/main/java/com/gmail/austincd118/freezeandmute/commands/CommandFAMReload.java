/*
 * Reloads the plugin config from disk through /famreload. Players need the reload permission or
 * the wildcard permission. Senders that are not players, such as the console, are not checked.
 */
package com.gmail.austincd118.freezeandmute.commands;

import com.gmail.austincd118.freezeandmute.FreezeAndMute;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandFAMReload implements CommandExecutor {
	private FreezeAndMute fam;
	
	public CommandFAMReload(FreezeAndMute fam){
		this.fam = fam;
		
		//Get commands
		fam.getCommand("famreload").setExecutor(this);
		// The usage text is read once, at construction, so a later reload does not change it.
		fam.getCommand("famreload").setUsage(fam.getConfig().getString("Usage.Reload"));
	}
	
	public boolean onCommand(CommandSender s, Command c, String l, String[] args){
		if(s instanceof Player){
			Player p = (Player) s;
			
			if(args.length == 0){
				if(p.hasPermission("freezeandmute.reload") || p.hasPermission("freezeandmute.*")){
					// Rereads config.yml from disk. Messages fetched after this come from the new
					// file, but usage strings set earlier keep their old text.
					fam.reloadConfig();
					s.sendMessage(ChatColor.DARK_GREEN + "[FreezeAndMute] Config reloaded.");
					return true;
				}else{
					p.sendMessage(fam.getConfig().getString("NoPerm"));
					return true;
				}
			}else{
				// Returning false makes Bukkit show the command's usage text to the sender.
				return false;
			}
		}else{
			if(args.length == 0){
				fam.reloadConfig();
				s.sendMessage(ChatColor.DARK_GREEN + "Config reloaded.");
				return true;
			}else{
				return false;
			}
		}
	}
}
