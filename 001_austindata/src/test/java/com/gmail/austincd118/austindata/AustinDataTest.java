/*
 * Tests the AustinData plug-in by loading it into a fresh Server for each test and driving it with
 * console lines such as "join", "perm", "chat" and commands. The assertions check three things:
 * the last message a sender received, the config file on disk, and the messages collected from the
 * AustinData logger. enableOnDatabase is the way into the database tests. It needs the MariaDB
 * described below and leaves the plug-in connected, so the other tests can count transactions
 * through the Database futures.
 */
package com.gmail.austincd118.austindata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Needs the MariaDB database that .ci/run sets up: austindata on 127.0.0.1:3306, user and password
 * austindata.
 */
class AustinDataTest {
	static final Logger LOGGER = Logger.getLogger("AustinData");
	/**
	 * A copy-on-write list, so a message logged while a test iterates or compares the list cannot
	 * break that iteration.
	 */
	static final List<String> log = new CopyOnWriteArrayList<String>();
	/**
	 * Deleted before each test, so every enable starts by writing the default file.
	 */
	final File config = new File("plugins/AustinData/config.yml");
	Server server;
	AustinData plugin;

	@BeforeAll
	static void listen() {
		// The logger is static and the handler is added once for the class, so log only starts
		// empty per test because start clears it.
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
		// disablePlugin does nothing for a plug-in that is no longer loaded, so tests that already
		// disabled theirs do no harm here.
		server.disablePlugin(plugin);
	}

	void enable() throws Exception {
		// load reads plugin.yml from the classes folder, builds the main class and enables it. The
		// cast fails if that class is not AustinData.
		plugin = (AustinData) server.load(new File("classes"));
	}

	/** As a server owner does: the first start writes the defaults, then the database keys are filled in. */
	void enableOnDatabase() throws Exception {
		enable();
		// The plug-in is disabled before the file is edited. Disabling saves the config (see the
		// last test), so doing it after the edit would overwrite the edited file.
		server.disablePlugin(plugin);
		// The order of the replaces matters. IP and PORT are filled first, and then every key
		// still holding '' becomes austindata. For example, "PORT: ''" becomes "PORT: 3306", while
		// the remaining database keys become "austindata".
		Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("IP: ''", "IP: 127.0.0.1")
				.replace("PORT: ''", "PORT: 3306").replace(": ''", ": austindata"));
		// Drops the failed first connection's messages, so the next assertions see only the second
		// enable's log.
		log.clear();
		enable();
	}

	void writeRows() throws Exception {
		// Each get() waits for its statement before the next runs. The three statements count as
		// three transactions.
		Database.executeQuery("DROP TABLE IF EXISTS test_rows").get();
		Database.executeQuery("CREATE TABLE test_rows (name VARCHAR(16))").get();
		Database.executeQuery("INSERT INTO test_rows VALUES ('Bob'), ('Alex')").get();
	}

	String answer(String line) {
		server.command(line);
		return server.console.received.get(server.console.received.size() - 1);
	}

	@Test
	void enableWithoutConfigWritesDefaultsAndStaysEnabled() throws Exception {
		enable();
		String written = Files.readString(config.toPath());
		// The defaults hold Threads: 10 and empty database keys.
		assertTrue(written.contains("Threads: 10") && written.contains("IP: ''"));
		// Without a database the plug-in logs the failure but stays enabled, and the count starts
		// at 0.
		assertTrue(log.contains("Unable to connect to Database!"));
		assertEquals("§cTodays transaction value is §e0", answer("transactions"));
	}

	@Test
	void enableConnectsAndReconnectsHourly() throws Exception {
		enableOnDatabase();
		assertEquals(List.of("Driver found!", "Connected to Database.", "Enabled AustinData v1.0"), log);
		log.clear();
		// 72000 ticks is one hour at 20 ticks a second. Nothing is logged at tick 71999, and the
		// reconnect logs its two messages on the next tick.
		server.getScheduler().advance(71999);
		assertTrue(log.isEmpty());
		server.getScheduler().advance(1);
		assertEquals(List.of("Driver found!", "Connected to Database."), log);
	}

	@Test
	void transactionsCountsCallsForThoseAllowed() throws Exception {
		enableOnDatabase();
		Database.executeQueryResult("SELECT 1").get();
		assertEquals("§cTodays transaction value is §e1", answer("transactions"));
		assertEquals("§c" + plugin.getConfig().getString("Usage.Transactions"), answer("transactions now"));
		server.command("join Alex");
		// Before Alex holds austindata.*, the command gets the NoPerm reply. The server matches
		// nodes as exact strings, so the test grants that literal node.
		server.command("chat Alex /transactions");
		server.command("perm Alex austindata.*");
		server.command("chat Alex /transactions");
		assertEquals(List.of("§c" + plugin.getConfig().getString("NoPerm"), "§cTodays transaction value is §e1"),
				server.getPlayerExact("Alex").received);
	}

	@Test
	void executeQueryRunsTheSqlAndShowsFailuresThroughTheFuture() throws Exception {
		enableOnDatabase();
		writeRows();
		// Three transactions, one for each statement in writeRows.
		assertEquals(3, AustinData.getTransactions());
		// This query goes to the connection directly, not through Database, so the count stays at
		// 3.
		try (ResultSet rows = Database.getConnection().createStatement().executeQuery("SELECT COUNT(*) FROM test_rows")) {
			assertTrue(rows.next());
			assertEquals(2, rows.getInt(1));
		}
		ExecutionException failure = assertThrows(ExecutionException.class,
				() -> Database.executeQuery("INSERT INTO no_such_table VALUES (1)").get());
		// The SQLException thrown inside the task reaches the caller as the cause of the
		// ExecutionException thrown by get().
		assertInstanceOf(SQLException.class, failure.getCause());
		// The failed insert still raises the count, from 3 to 4.
		assertEquals(4, AustinData.getTransactions());
	}

	@Test
	void executeQueryResultHandsBackTheRowsWritten() throws Exception {
		enableOnDatabase();
		writeRows();
		// The rows are still readable after get() because ResultRequest leaves its statement open.
		ResultSet rows = Database.executeQueryResult("SELECT name FROM test_rows ORDER BY name").get();
		assertTrue(rows.next());
		assertEquals("Alex", rows.getString(1));
		assertTrue(rows.next());
		assertEquals("Bob", rows.getString(1));
		assertFalse(rows.next());
		// 3 from writeRows plus this select.
		assertEquals(4, AustinData.getTransactions());
	}

	@Test
	void disableSavesConfigClosesConnectionAndLogsCount() throws Exception {
		enableOnDatabase();
		Database.executeQueryResult("SELECT 1").get();
		// The file is removed so that its return proves the disable wrote it.
		config.delete();
		server.disablePlugin(plugin);
		assertTrue(config.exists());
		assertTrue(Database.getConnection().isClosed());
		assertEquals(List.of("Database closed.", "Todays transaction value is 1", "Disabled AustinData v1.0"),
				log.subList(log.size() - 3, log.size()));
	}
}
