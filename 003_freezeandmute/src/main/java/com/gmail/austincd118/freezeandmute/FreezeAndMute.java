/*
 * Runs the plugin, holding the two in-memory sets of display names that record who is muted and
 * who is frozen; the command executors and listeners reach these sets through the plugin instance.
 * On enable it creates empty sets, writes default messages to the config, then builds the command
 * objects and the listeners, each of which registers itself in its constructor. The config step
 * must come first, because the command constructors read their usage strings from it. Neither set
 * is saved, so every mute and freeze ends when the plugin is enabled again.
 */
package com.gmail.austincd118.freezeandmute;

import com.gmail.austincd118.freezeandmute.Listeners.FrozenListener;
import com.gmail.austincd118.freezeandmute.Listeners.MuteListener;
import com.gmail.austincd118.freezeandmute.commands.CommandFAMReload;
import com.gmail.austincd118.freezeandmute.commands.CommandFreeze;
import com.gmail.austincd118.freezeandmute.commands.CommandMute;

import java.io.File;
import java.util.HashSet;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class FreezeAndMute extends JavaPlugin {
	/**
	 * Keyed by display name, not by player object, so lookups match only while a player's display
	 * name stays the same.
	 */
	public HashSet<String> muted;
	public HashSet<String> frozen;
	
	@Override
	public void onEnable(){
		muted = new HashSet<String>();
		frozen = new HashSet<String>();
		
		// Any exception thrown during setup disables the plugin instead of leaving it
		// half-registered.
		try{
			setupConfig();
			getCommands();
			registerEvents();
			
			getLogger().info("Enabled " + getDescription().getName() + " v" + getDescription().getVersion());
		}catch(Exception e){ 
			getLogger().info("Error on enabling FreezeAndMute [Disabling]");
			getPluginLoader().disablePlugin(this);
		}
    }
	
	@Override
	public void onDisable(){
		// Writes the config as it is held in memory, including any defaults copied in by
		// setupConfig.
		saveConfig();
		
		getLogger().info("Disabled " + getDescription().getName() + " v" + getDescription().getVersion());
	}
	
	public void getCommands(){
		new CommandMute(this);
		new CommandFAMReload(this);
		new CommandFreeze(this);
	}
	
	//Writes the default messages when no config file exists yet.
	public void setupConfig(){
		// Relative path, resolved against the server's working directory rather than the plugin's
		// data folder.
		File f = new File("plugins/FreezeAndMute/config.yml");
		FileConfiguration config = getConfig();
		 
		// When the file already exists nothing is added, so keys missing from it stay missing and
		// getString returns null for them.
		if (!f.exists()) {
			config.addDefault("Usage.Mute", "§4Invalid Usage \n/mute [player] (time) - Mutes the selected player.  Use it again to unmute them.");
			config.addDefault("Usage.Frz", "§4Invalid Usage \n/frz [player] - Freezes the selected player.  Use it again to unfreeze them.");
			config.addDefault("Usage.Reload", "§4Invalid Usage \n/famreload - Reloads the config file.");
			config.addDefault("Frz.BreakBlock", "§4You cannot break blocks. You have been frozen.");
			config.addDefault("Frz.PlaceBlock", "§4You cannot place blocks. You have been frozen.");
			config.addDefault("Frz.UseMechanics", "§4You cannot use Mechanics. You have been frozen.");
			config.addDefault("Frz.TryCommand", "§4You cannot use commands. You have been frozen.");
			config.addDefault("Frz.ItemDrop", "§4You cannot throw items. You have been frozen.");
			config.addDefault("Frz.ItemPickup", "§4You cannot pickup items. You have been frozen.");
			config.addDefault("Mute.TryChat", "§4You cannot use chat. You have been muted.");
			config.addDefault("Mute.TryCommand", "§4You cannot use commands. You have been muted.");
			config.addDefault("NoPerm", "§4You don't have permission to use this command!");
			// copyDefaults(true) makes the defaults count as real values, so saveConfig writes
			// them to the new file.
			getConfig().options().copyDefaults(true);
			saveConfig();
		}
	}
	
	public void registerEvents(){
		// Each listener subclasses a command class, so its super constructor also sets it as the
		// executor for /frz or /mute, replacing the object made in getCommands.
		new FrozenListener(this);
		new MuteListener(this);
	}
}
