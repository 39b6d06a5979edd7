/*
 * Handles the transactions command. A sender holding austindata.transactions or austindata.* gets
 * the current counter when giving no arguments, or the configured usage text otherwise; anyone
 * else gets the configured no-permission message.
 */
package com.gmail.austincd118.austindata;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Commands implements CommandExecutor{

	private AustinData ad;
	
	public Commands(AustinData ad)
	{
		this.ad = ad;
		ad.getCommand("transactions").setExecutor(this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(sender.hasPermission("austindata.transactions") || sender.hasPermission("austindata.*"))
		{
			if (args.length == 0) {
				sender.sendMessage(ChatColor.RED + "Todays transaction value is " + ChatColor.YELLOW + AustinData.getTransactions());
			}else{
				sender.sendMessage(ChatColor.RED + ad.getConfig().getString("Usage.Transactions"));
			}
		}else{
			sender.sendMessage(ChatColor.RED + ad.getConfig().getString("NoPerm"));
		}
		// Returning true in every branch keeps Bukkit from printing the command's own usage line.
		return true;
	}
	
}
