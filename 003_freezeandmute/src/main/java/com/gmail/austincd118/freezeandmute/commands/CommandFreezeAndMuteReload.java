/*
 * Reloads the plugin's config for the reload command when it is given no arguments. Players need
 * either reload permission, while non-player senders skip the check; any arguments fall through to
 * false, which Bukkit answers with the command's usage text.
 */
package com.gmail.austincd118.freezeandmute.commands;

import com.gmail.austincd118.freezeandmute.FreezeAndMute;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandFreezeAndMuteReload implements CommandExecutor {

	private FreezeAndMute fam;
	
	public CommandFreezeAndMuteReload(FreezeAndMute fam) {
		this.fam = fam;
	}
	
	@Override
	public boolean onCommand(CommandSender s, Command c, String l, String[] args) {
		if(s instanceof Player) {
			Player p = (Player) s;
			if(args.length == 0) {
				if(p.hasPermission("freezeandmute.reload") || p.hasPermission("freezeandmute.*")) {
					fam.reloadConfig();
					s.sendMessage(ChatColor.DARK_GREEN + "[FreezeAndMute] Config reloaded.");
				}else {
					// The denial text is read from the NoPerm entry of the currently loaded
					// config.
					p.sendMessage(fam.getConfig().getString("NoPerm"));
				}
				return true;
			}
		}else {
			if(args.length == 0) {
				fam.reloadConfig();
				s.sendMessage(ChatColor.DARK_GREEN + "Config reloaded.");
				return true;
			}
		}
		// Reached only when arguments were supplied.
		return false;
	}

}
