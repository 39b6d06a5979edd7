/*
 * Handles the /frz command by adding or removing a named online player's display name in the
 * plugin's shared frozen collection, and reports the result to both the sender and the target.
 * onCommand validates the sender and the argument count, looks the target up by exact name and
 * passes it to toggle. toggle uses isFrozen, onGround and the freeze and unfreeze helpers. A
 * player can only be frozen while standing on a non-air block.
 */
package com.gmail.austincd118.freezeandmute.commands;

import com.gmail.austincd118.freezeandmute.FreezeAndMute;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class FreezeCommand implements CommandExecutor{
    private FreezeAndMute plugin;

    public String msg = ChatColor.GRAY + "You are frozen.";

    public FreezeCommand(FreezeAndMute plugin){

        this.plugin = plugin;

    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label,
                             String[] args) {

        if (sender instanceof Player) {

            Player p = (Player) sender;

            // Either the specific node or the wildcard node is enough to use the command.
            if(p.hasPermission("freezeandmute.frz") || p.hasPermission("freezeandmute.*")){

                // Exactly one argument is accepted; zero, two or more arguments show the usage
                // text.
                if (args.length == 1) {

                    // getPlayerExact matches the whole name and returns null for anyone offline,
                    // so "Ste" will not find "Steve".
                    Player freezing = Bukkit.getPlayerExact(args[0]);

                    if (freezing!=null) {

                        toggle(freezing, sender);

                    } else {

                        p.sendMessage(ChatColor.YELLOW + args[0] + ChatColor.RED + " is not online!");

                    }

                } else {

                    p.sendMessage(ChatColor.YELLOW + "====:Usage:====");
                    p.sendMessage(ChatColor.YELLOW + "/frz [player]");

                }

            } else {

                p.sendMessage(ChatColor.RED + "You don't have permission to use this command!");

            }

        } else {

            // Senders that are not players, such as the console, reach this branch without a
            // permission check.
            if (args.length == 1) {

                Player freezing = Bukkit.getPlayerExact(args[0]);

                if (freezing!=null) {

                    toggle(freezing, sender);

                } else {

                    sender.sendMessage(ChatColor.YELLOW + args[0] + ChatColor.RED + " is not online!");

                }

            } else {

                sender.sendMessage(ChatColor.YELLOW + "====:Usage:====");
                sender.sendMessage(ChatColor.YELLOW + "/frz [player]");

            }

        }

        // Every path returns true, so Bukkit never adds its own usage message on top of the ones
        // sent here.
        return true;

    }

    public void toggle(Player p, CommandSender s){

        // Unfreezing happens wherever the target stands; only freezing depends on being on the
        // ground.
        if(isFrozen(p)){

            unfreezePlayer(p);
            s.sendMessage(ChatColor.YELLOW + p.getDisplayName() + ChatColor.AQUA + " is now unfrozen!");

        } else {

            if(!onGround(p)){

                s.sendMessage(ChatColor.YELLOW + p.getDisplayName() + ChatColor.RED + " is currently in the air!");
                // The target is asked to stop moving so that a later /frz can succeed once they
                // land.
                p.sendMessage(ChatColor.RED + "Please Stop Moving.");

            } else {

                freezePlayer(p);
                s.sendMessage(ChatColor.YELLOW + p.getDisplayName() + ChatColor.AQUA + " is now frozen!");

            }

        }

    }

    /**
     * Entries are keyed by display name, so if a player's display name changes, the stored entry
     * no longer matches.
     */
    public boolean isFrozen(Player p){

        if(!plugin.frozen.contains(p.getDisplayName())){

            return false;

        } else {

            return true;

        }

    }

    public void freezePlayer(Player p){

        plugin.frozen.add(p.getDisplayName());
        p.sendMessage(ChatColor.BLUE + "You have been frozen!");

    }

    public void unfreezePlayer(Player p){

        plugin.frozen.remove(p.getDisplayName());
        p.sendMessage(ChatColor.BLUE + "You have been unfrozen!");

    }

    public boolean onGround(Player p){

        // Standing on the ground means the block below is not air
        Location loc = p.getLocation();
        // For example, a player standing at y=64.0 on stone gives block y=64, and the block below
        // (y=63) is stone, so the result is true; at y=65.2 mid-jump the block below (y=64) is
        // air, so the result is false.
        Block b = loc.getBlock().getRelative(BlockFace.DOWN);

        // Only AIR is treated as empty, so water, grass or any other block below counts as ground.
        if(b.getType() == Material.AIR){

            return false;

        } else {

            return true;

        }
    }

}
