/*
 * Bukkit plugin entry point that keeps a static reference to itself and a static transaction
 * counter, which Database raises for each submitted query and the transactions command reports.
 * onEnable writes default settings, registers the command handler, opens the database and
 * schedules an async task that reopens the connection every hour (72000 ticks at 20 ticks per
 * second). Any exception during enable disables the plugin, and onDisable saves config, closes the
 * database and logs the final count.
 */
package com.gmail.austincd118.austindata;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class AustinData extends JavaPlugin{

	private static AustinData instance;
	private static int transactions;
	
	public static AustinData getInstance()
	{
		return instance;
	}
	
	public static int getTransactions()
	{
		return transactions;
	}
	
	public static void addTransaction()
	{
		transactions++;
	}
	
	public void onEnable() {
		// Must run before Database is first used, because its static fields read config and logger
		// through getInstance().
		instance = this;
		// Reset on each enable, so the count covers only the time since the last start or reload.
		transactions = 0;
		try
	    {
			setupConfig();
			new Commands(this);
			Database.open();
			// Reopen the database connection every 72000 ticks
			Bukkit.getScheduler().runTaskTimerAsynchronously(this, new Runnable(){
				@Override
				public void run()
				{
					Database.open();
				}
			}, 72000L, 72000L);
	        getLogger().info("Enabled " + getDescription().getName() + " v" + getDescription().getVersion());
	    }catch (Exception e)
	    {
	        getLogger().info("Error on enabling AustinData [Disabling]");
	        getPluginLoader().disablePlugin(this);
	    }
	}

	public void onDisable() {
		saveConfig();
		Database.close();
		getLogger().info("Todays transaction value is " + transactions);
		getLogger().info("Disabled " + getDescription().getName() + " v" + getDescription().getVersion());
	}
	
	public void setupConfig()
	{
	    File configFile = new File("plugins/AustinData/config.yml");
	    FileConfiguration config = getConfig();
		// Defaults are written only when no config file exists, so an existing file is left as it
		// is.
		if(!configFile.exists())
	    {
	    
	    	config.addDefault("Usage.Transactions", "\u00a74Invalid Usage \n/transactions - Prints database transactions since last start/reload.");
	    	config.addDefault("NoPerm", "\u00a74You don't have permission to use this command!");	  
	    	
	    	config.addDefault("Threads", 10);
	    	config.addDefault("MYSQL.IP", "");
	    	config.addDefault("MYSQL.PORT", "");
	    	config.addDefault("MYSQL.DATABASE", "");
	    	config.addDefault("MYSQL.USER", "");
	    	config.addDefault("MYSQL.PASS", "");
	    	
	    	getConfig().options().copyDefaults(true);
	    	saveConfig();
	    }
	}
}
