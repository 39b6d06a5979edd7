/*
 * Plugin entry point that fills a set of protected world names from config.yml and passes itself
 * to Commands and Listeners, which share that set through getWorldsWithFire.
 */
package com.gmail.austincd118.fireprotect;

import java.io.File;
import java.util.HashSet;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class FireProtect extends JavaPlugin{
	/**
	 * Worlds where burning and non-flint ignition are cancelled; Commands mutates this same
	 * instance.
	 */
	private HashSet<String> worlds_with_fire;
	
	public void onEnable(){
		try{
		// Created before setupConfig fills it and before Commands or Listeners can reach it.
		worlds_with_fire = new HashSet<String>();
		setupConfig();
		new Commands(this);
		new Listeners(this);
		getLogger().info("Enabled " + getDescription().getName() + " v" + getDescription().getVersion());
		}catch(Exception e){
			getLogger().info("Error on enabling FireProtect [Disabling]");
			getPluginLoader().disablePlugin(this);
		}
	}
	public void onDisable(){
		saveConfig();
		getLogger().info("Disabled " + getDescription().getName() + " v" + getDescription().getVersion());
	}
	
	public HashSet<String> getWorldsWithFire(){
		return worlds_with_fire;
	}
	
	public void setupConfig(){
		File file = new File("plugins/FireProtect/config.yml");
		FileConfiguration config = getConfig();
		// Defaults are written and saved only when the file is missing at this relative path.
		if(!file.exists()){
			config.addDefault("Usage.Fire", "§4Invalid Usage \n/fire [on/off] (world) - Toggles fire on or off for the specified world.\n" +
					"/fire list - List the worlds fire protection is enabled for.");
			config.addDefault("Usage.Reload", "§4Invalid Usage \n/fpreload - Reloads the config file.");
			config.addDefault("NoPerm", "§4You don't have permission to use this command!");
			config.addDefault("WorldsEnabled", "[world]");
			getConfig().options().copyDefaults(true);
			saveConfig();
		}
		// The value must be a bracketed, comma-space separated string; duplicate names collapse in
		// the set.
		for(String toAdd : ((String) getConfig().get("WorldsEnabled")).replace("[", "").replace("]", "").split(", ")){
			worlds_with_fire.add(toAdd);
		}
	}
	
}
