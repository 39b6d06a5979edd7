/*
 * Keeps muted players out of chat and blocks the /me command for them, checking with the inherited
 * isMuted against the plugin's muted set. Handlers register themselves when the listener is built.
 */
package com.gmail.austincd118.freezeandmute.Listeners;

import com.gmail.austincd118.freezeandmute.FreezeAndMute;
import com.gmail.austincd118.freezeandmute.commands.CommandMute;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class MuteListener extends CommandMute implements Listener{
	private FreezeAndMute fam;
	
	public MuteListener(FreezeAndMute fam){
		super(fam);
		this.fam=fam;
		fam.getServer().getPluginManager().registerEvents(this, fam);
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e){
		if(isMuted(e.getPlayer())){
			// The message is emptied and the recipients cleared before cancelling, so the event
			// has nothing left to deliver.
			e.setMessage("");
			e.getRecipients().clear();
			e.getPlayer().sendMessage(fam.getConfig().getString("Mute.TryChat"));
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e){
		// Only the first word is checked, and contains matches any word holding "/me", so both
		// "/me" and "/meow" are blocked for muted players.
		String attemptedCmd = e.getMessage().split(" ")[0];
		
		if(attemptedCmd.contains("/me")){
			if(isMuted(e.getPlayer())){
				e.getPlayer().sendMessage(fam.getConfig().getString("Mute.TryCommand"));
				e.setCancelled(true);
			}
		}
	}
}
