/*
 * Handles the /mute command by adding or removing a named online player's display name in the
 * plugin's shared muted collection. onCommand checks permission for player senders and requires
 * exactly one argument, looks the target up by exact name and calls toggle. toggle picks unmute or
 * mute from isMuted, then tells the sender the new state and tells the target who changed it.
 */
package com.gmail.austincd118.freezeandmute.commands;

import com.gmail.austincd118.freezeandmute.FreezeAndMute;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MuteCommand implements CommandExecutor{

    public FreezeAndMute fam;

    public MuteCommand(FreezeAndMute plugin){

        this.fam = plugin;

    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label,
                             String[] args) {

        if(sender instanceof Player){

            Player p = (Player) sender;

            // Either the specific mute node or the wildcard node grants access.
            if(p.hasPermission("freezeandmute.mute") || p.hasPermission("freezeandmute.*")){

                if(args.length == 1){

                    // Returns null unless a player with exactly this name is online.
                    Player muting = Bukkit.getPlayerExact(args[0]);
                    if(muting!=null){
                        toggle(muting, sender);
                    } else {
                        p.sendMessage(ChatColor.YELLOW + args[0] + ChatColor.RED + " is not online!");
                    }

                } else {

                    p.sendMessage(ChatColor.YELLOW + "====:Usage:====");
                    p.sendMessage(ChatColor.YELLOW + "/mute [player]");

                }
            } else {
                p.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
            }

        } else {

            // Console and other non-player senders skip the permission check and go straight to
            // argument handling.
            if(args.length == 1){

                Player muting = Bukkit.getPlayerExact(args[0]);
                if(muting!=null){
                    toggle(muting, sender);
                } else {
                    sender.sendMessage(ChatColor.YELLOW + args[0] + ChatColor.RED + " is not online!");
                }

            } else {

                sender.sendMessage(ChatColor.YELLOW + "====:Usage:====");
                sender.sendMessage(ChatColor.YELLOW + "/mute [player]");

            }

        }

        // Always true, so Bukkit does not print the command's usage text after the messages sent
        // here.
        return true;
    }

    public void toggle(Player p, CommandSender s){

        if(isMuted(p)){

            unmutePlayer(p);
            s.sendMessage(ChatColor.YELLOW + p.getDisplayName() + ChatColor.AQUA + " is now unmuted!");
            // s.getName() is the sender's plain name, which is "CONSOLE" when the server console
            // runs the command.
            p.sendMessage(ChatColor.RED + "You have been unmuted by " + s.getName() + "!");

        } else {

            mutePlayer(p);
            s.sendMessage(ChatColor.YELLOW + p.getDisplayName() + ChatColor.AQUA + " is now muted!");
            p.sendMessage(ChatColor.RED + "You have been muted by " + s.getName() + "!");

        }

    }

    /**
     * Matching uses the display name, the same key mutePlayer and unmutePlayer use.
     */
    public boolean isMuted(Player p){

        if(!fam.muted.contains(p.getDisplayName())){

            return false;

        } else {

            return true;

        }

    }

    public void mutePlayer(Player p){

        // toggle calls this only after isMuted returned false, so that path never adds the same
        // name twice.
        fam.muted.add(p.getDisplayName());


    }

    public void unmutePlayer(Player p){

        fam.muted.remove(p.getDisplayName());


    }
}
