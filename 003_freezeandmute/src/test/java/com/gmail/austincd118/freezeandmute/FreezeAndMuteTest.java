/*
 * Tests the FreezeAndMute plug-in. Each test starts with the plug-in freshly enabled on default
 * config and with Alex and Bob joined at world 0,64,0. Tests send console and player lines and
 * compare the last message each sender received against literal texts or against the plug-in's own
 * config entries. The config entries are read through text, so they follow whatever the file held
 * at the last load or reload.
 */
package com.gmail.austincd118.freezeandmute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FreezeAndMuteTest {
	static final Logger LOGGER = Logger.getLogger("FreezeAndMute");
	static final List<String> log = new CopyOnWriteArrayList<String>();
	final File config = new File("plugins/FreezeAndMute/config.yml");
	Server server;
	FreezeAndMute plugin;

	@BeforeAll
	static void listen() {
		LOGGER.addHandler(new Handler() {
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	@BeforeEach
	void start() throws Exception {
		// Deleting the file makes the enable below write the defaults, so no edit carries over
		// between tests.
		config.delete();
		log.clear();
		server = new Server();
		plugin = (FreezeAndMute) server.load(new File("classes"));
		server.command("join Alex");
		server.command("join Bob");
	}

	@AfterEach
	void stop() {
		server.disablePlugin(plugin);
	}

	/**
	 * Reads from the plug-in's loaded config, so after famreload it returns the edited text.
	 */
	String text(String path) {
		return plugin.getConfig().getString(path);
	}

	String answer(String line) {
		server.command(line);
		return last(server.console);
	}

	String last(String player) {
		return last(server.getPlayerExact(player));
	}

	String last(CommandSender sender) {
		return sender.received.get(sender.received.size() - 1);
	}

	@Test
	void enableWritesDefaultsAndCommandsTakeTheirUsageFromIt() throws Exception {
		// The default file keeps the section sign in its colour codes.
		assertTrue(Files.readString(config.toPath()).contains("TryChat: §4You cannot use chat. You have been muted."));
		assertEquals("Enabled FreezeAndMute v1.0", log.get(0));
		assertEquals(text("Usage.Frz"), answer("frz"));
		assertEquals(text("Usage.Mute"), answer("mute"));
		// An extra argument to famreload makes it answer with its usage.
		assertEquals(text("Usage.Reload"), answer("famreload now"));
	}

	@Test
	void frzFreezesAPlayerOnTheGroundAndUnfreezes() {
		// frz toggles the freeze. Both the console and Alex get a message for each change.
		assertEquals("§eAlex§b is now frozen!", answer("frz Alex"));
		assertEquals("§9You have been frozen!", last("Alex"));
		assertEquals("§eAlex§b is now unfrozen!", answer("frz Alex"));
		assertEquals("§9You have been unfrozen!", last("Alex"));
		// At y 70 the blocks below Alex are air, because these worlds are solid only below y 64.
		// frz refuses and asks Alex to stop moving.
		server.command("move Alex 0 70 0");
		assertEquals("§eAlex§c is currently in the air!", answer("frz Alex"));
		assertEquals("§cPlease Stop Moving.", last("Alex"));
		assertEquals("§eCarl§c is not online!", answer("frz Carl"));
		// More than one name makes frz answer with its usage.
		assertEquals(text("Usage.Frz"), answer("frz Alex Bob"));
	}

	@Test
	void frzFromAPlayerNeedsPermission() {
		// Bob has no freezeandmute.frz yet, so he gets NoPerm.
		server.command("chat Bob /frz Alex");
		assertEquals(text("NoPerm"), last("Bob"));
		server.command("perm Bob freezeandmute.frz");
		server.command("chat Bob /frz Alex");
		assertEquals("§eAlex§b is now frozen!", last("Bob"));
	}

	@Test
	void aFrozenPlayerIsHeld() {
		server.command("frz Alex");
		// The move line only teleports when the event is not cancelled and the player was not
		// moved meanwhile. A frozen Alex therefore stays at 0,64,0.
		server.command("move Alex 5 64 5");
		assertEquals("world 0.0 64.0 0.0", server.getPlayerExact("Alex").getLocation().toString());
		// Each action line is paired with the config path of the message a frozen player gets for
		// it.
		String[][] cases = { { "interact Alex", "Frz.UseMechanics" }, { "break Alex", "Frz.BreakBlock" },
				{ "place Alex", "Frz.PlaceBlock" }, { "drop Alex", "Frz.ItemDrop" }, { "pickup Alex", "Frz.ItemPickup" },
				{ "chat Alex /spawn", "Frz.TryCommand" } };
		for (String[] action : cases) {
			// The message argument names the action line that failed.
			assertTrue(server.command(action[0]).isCancelled(), action[0]);
			assertEquals(text(action[1]), last("Alex"));
		}
		// Damage to a frozen player is cancelled as well.
		assertTrue(server.command("damage Alex 4").isCancelled());
		// Unfreezing lets the same move and the same damage through.
		server.command("frz Alex");
		server.command("move Alex 5 64 5");
		assertEquals("world 5.0 64.0 5.0", server.getPlayerExact("Alex").getLocation().toString());
		assertFalse(server.command("damage Alex 4").isCancelled());
	}

	@Test
	void muteTogglesAndATimedMuteEndsAfterItsMinutes() throws Exception {
		assertEquals("§eBob§b is now muted!", answer("mute Bob"));
		assertEquals("§cYou have been muted by CONSOLE!", last("Bob"));
		assertEquals("§eBob§b is now unmuted!", answer("mute Bob"));
		assertEquals("§cYou have been unmuted by CONSOLE!", last("Bob"));
		// A minutes argument that is not a number makes mute answer with its usage.
		assertEquals(text("Usage.Mute"), answer("mute Bob soon"));
		assertFalse(server.command("chat Bob hello").isCancelled());
		server.command("mute Bob 1");
		assertEquals("§cYou have been muted by CONSOLE for 1 minutes!", last("Bob"));
		// 1 minute is 1200 ticks at 20 a second. At tick 1199 Bob is still muted, and the unmute
		// message arrives on tick 1200.
		server.getScheduler().advance(1199);
		assertTrue(server.command("chat Bob hello").isCancelled());
		server.getScheduler().advance(1);
		assertEquals("§cYou have been unmuted!", last("Bob"));
		assertFalse(server.command("chat Bob hello").isCancelled());
	}

	@Test
	void aMutedPlayerCannotChatOrUseMe() {
		server.command("mute Bob");
		AsyncPlayerChatEvent chat = (AsyncPlayerChatEvent) server.command("chat Bob hello");
		// Muted chat is cancelled and its recipient set emptied, so Alex receives nothing.
		assertTrue(chat.isCancelled() && chat.getRecipients().isEmpty());
		assertEquals(text("Mute.TryChat"), last("Bob"));
		assertEquals(List.of(), server.getPlayerExact("Alex").received);
		// /me is blocked for a muted player, but other commands pass through; spawn just reaches
		// the server as unknown.
		assertTrue(server.command("chat Bob /me waves").isCancelled());
		assertEquals(text("Mute.TryCommand"), last("Bob"));
		assertFalse(server.command("chat Bob /spawn").isCancelled());
		assertEquals("Unknown command: spawn", last("Bob"));
	}

	@Test
	void famreloadReadsTheConfigAgain() throws Exception {
		// Only the file changes here. The new NoPerm text appears once famreload has read it.
		Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("NoPerm: §4You don't", "NoPerm: §4You still don't"));
		// The console's reply has no prefix, while a player's reply carries "[FreezeAndMute]".
		assertEquals("§2Config reloaded.", answer("famreload"));
		server.command("chat Alex /famreload");
		assertEquals("§4You still don't have permission to use this command!", last("Alex"));
		server.command("perm Alex freezeandmute.reload");
		server.command("chat Alex /famreload");
		assertEquals("§2[FreezeAndMute] Config reloaded.", last("Alex"));
	}

	@Test
	void disableSavesTheConfig() {
		// The file is removed so that its return proves the disable saved the config.
		config.delete();
		server.disablePlugin(plugin);
		assertTrue(config.exists());
		assertEquals("Disabled FreezeAndMute v1.0", log.get(log.size() - 1));
	}
}
