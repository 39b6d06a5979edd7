/*
 * Tests the FireProtect plug-in on a fresh Server per test by loading it, running console and
 * player lines, and checking replies, the config file and the logged messages. In the plug-in,
 * getWorldsWithFire holds the protected worlds: "fire off" adds a world and "fire on" removes it.
 * The burn and ignite lines fire block events at 0,63,0 of a world and report whether the plug-in
 * cancelled them.
 */
package com.gmail.austincd118.fireprotect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FireProtectTest {
	static final Logger LOGGER = Logger.getLogger("FireProtect");
	static final List<String> log = new CopyOnWriteArrayList<String>();
	/**
	 * Deleted in start, so each test's enable writes the defaults afresh.
	 */
	final File config = new File("plugins/FireProtect/config.yml");
	Server server;
	FireProtect plugin;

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
	void start() {
		config.delete();
		log.clear();
		server = new Server();
	}

	@AfterEach
	void stop() {
		// Does nothing when the plug-in has already disabled itself or been disabled by the test.
		server.disablePlugin(plugin);
	}

	void enable() throws Exception {
		plugin = (FireProtect) server.load(new File("classes"));
	}

	String answer(String line) {
		server.command(line);
		return last(server.console);
	}

	String last(CommandSender sender) {
		return sender.received.get(sender.received.size() - 1);
	}

	@Test
	void enableWritesDefaultsAndProtectsWorldsEnabled() throws Exception {
		enable();
		// WorldsEnabled is stored as one quoted string, '[world]', not as a YAML list.
		assertTrue(Files.readString(config.toPath()).contains("WorldsEnabled: '[world]'"));
		assertEquals(Set.of("world"), plugin.getWorldsWithFire());
		assertEquals("Enabled FireProtect v1.0", log.get(0));
	}

	@Test
	void enableWithWorldsEnabledNotOneStringDisables() throws Exception {
		config.getParentFile().mkdirs();
		// An unquoted list is not one string. Enabling fails, and the plug-in logs the error and
		// disables itself.
		Files.writeString(config.toPath(), "WorldsEnabled: [world]\n");
		enable();
		assertEquals(List.of("Error on enabling FireProtect [Disabling]", "Disabled FireProtect v1.0"), log);
		// The disable removed the plug-in's commands and listeners, so "fire" is unknown and
		// burning is no longer stopped.
		assertEquals("Unknown command: fire", answer("fire list"));
		assertFalse(server.command("burn world").isCancelled());
	}

	@Test
	void fireOnAndOffSwitchAWorldForThoseAllowed() throws Exception {
		enable();
		assertEquals("§cFire is now disabled for §eworld_nether", answer("fire off world_nether"));
		// The state word is matched without regard to case, and repeating a state only reports it.
		assertEquals("§cFire is already disabled for §eworld_nether", answer("fire OFF world_nether"));
		assertEquals("§cFire is now allowed for §eworld", answer("fire on world"));
		assertEquals("§cFire is already allowed for §eworld", answer("fire on world"));
		assertEquals(Set.of("world_nether"), plugin.getWorldsWithFire());
		// mars is not one of the server's three worlds.
		assertEquals("§cInvalid World!", answer("fire off mars"));
		// An unknown state or a missing world name makes the command answer with its usage.
		assertEquals(plugin.getConfig().getString("Usage.Fire"), answer("fire burn world"));
		assertEquals(plugin.getConfig().getString("Usage.Fire"), answer("fire"));
		server.command("join Alex");
		server.command("chat Alex /fire off world");
		// Alex has no fireprotect.fire yet, so he gets the NoPerm text.
		assertEquals(plugin.getConfig().getString("NoPerm"), last(server.getPlayerExact("Alex")));
		server.command("perm Alex fireprotect.fire");
		server.command("chat Alex /fire off world");
		assertEquals("§cFire is now disabled for §eworld", last(server.getPlayerExact("Alex")));
	}

	@Test
	void fireListNamesTheProtectedWorlds() throws Exception {
		enable();
		server.command("fire off world_the_end");
		server.command("fire on world");
		assertEquals("§cWorlds with Fire Protection Enabled §e[world_the_end]", answer("fire list"));
	}

	@Test
	void fpreloadReadsTheEditedFileForThoseAllowed() throws Exception {
		enable();
		server.command("fire off world_the_end");
		// Before the reload the set is {world, world_the_end} in memory. Reloading from the edited
		// file gives {world, world_nether}, so toggles that were never saved are lost.
		Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("'[world]'", "'[world, world_nether]'"));
		server.command("fpreload");
		assertEquals(Set.of("world", "world_nether"), plugin.getWorldsWithFire());
		// An extra argument makes fpreload answer with its usage.
		assertEquals(plugin.getConfig().getString("Usage.Reload"), answer("fpreload now"));
		server.command("join Alex");
		server.command("chat Alex /fpreload");
		assertEquals(plugin.getConfig().getString("NoPerm"), last(server.getPlayerExact("Alex")));
		server.command("fire off world_the_end");
		server.command("perm Alex fireprotect.*");
		// The node fireprotect.* is enough for fpreload. The reload again drops world_the_end,
		// which was switched off just before.
		server.command("chat Alex /fpreload");
		assertEquals(Set.of("world", "world_nether"), plugin.getWorldsWithFire());
	}

	@Test
	void fireIsKeptOutOfProtectedWorldsButForFlintAndSteel() throws Exception {
		enable();
		assertTrue(server.command("burn world").isCancelled());
		// In a protected world, burning and lava ignition are cancelled, but flint and steel is
		// still allowed.
		assertTrue(server.command("ignite world LAVA").isCancelled());
		assertFalse(server.command("ignite world FLINT_AND_STEEL").isCancelled());
		// world_nether is not protected, so its events go through.
		assertFalse(server.command("burn world_nether").isCancelled());
		assertFalse(server.command("ignite world_nether SPREAD").isCancelled());
	}

	@Test
	void disableSavesTheConfig() throws Exception {
		enable();
		// The file is removed so that its return proves the disable saved the config.
		config.delete();
		server.disablePlugin(plugin);
		assertTrue(config.exists());
		assertEquals("Disabled FireProtect v1.0", log.get(log.size() - 1));
	}
}
