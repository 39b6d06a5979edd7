/*
 * Static MySQL access layer. open() loads the JDBC driver by name, builds a jdbc:mysql URL from
 * the MYSQL config keys and swaps in a new connection. Queries go to a fixed thread pool sized by
 * Threads, and each submission raises the plugin's transaction counter. close() shuts the pool
 * down and a later open() recreates it. Because the static fields call AustinData.getInstance(),
 * the plugin instance must be set before this class is first used.
 */
package com.gmail.austincd118.austindata;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Logger;

public class Database {
	/**
	 * Pool size is read on first class use and when open() restarts the pool that close() shut
	 * down, so changing Threads takes effect only after a restart or reload.
	 */
	private static ExecutorService executorService = Executors
			.newFixedThreadPool(AustinData.getInstance().getConfig()
					.getInt("Threads"));
	private static Logger logger = AustinData.getInstance().getLogger();
	private static Connection con = null;

	public static Connection getConnection()
	{
		return con;
	}
	
	public static void open()
	{
		// After close() has shut the pool down, reopening builds a fresh pool so that later
		// submissions are not rejected.
		if (executorService.isShutdown()) {
			executorService = Executors.newFixedThreadPool(AustinData.getInstance().getConfig().getInt("Threads"));
		}
		try {
			Class.forName("com.mysql.jdbc.Driver").newInstance();
			logger.info("Driver found!");
		} catch (InstantiationException e) {
			logger.info("Instantiation Error Database Driver!");
		} catch (IllegalAccessException e) {
			logger.info("IllegalAccess on Database Driver!");
		} catch (ClassNotFoundException cnfe) {
			logger.info("Unable to find Database Driver!");
		}

		try {
			String ip = AustinData.getInstance().getConfig().getString("MYSQL.IP");
			String port = AustinData.getInstance().getConfig().getString("MYSQL.PORT");
			String database = AustinData.getInstance().getConfig().getString("MYSQL.DATABASE");
			String user = AustinData.getInstance().getConfig().getString("MYSQL.USER");
			String pass = AustinData.getInstance().getConfig().getString("MYSQL.PASS");
			String connection = "jdbc:mysql://" + ip + ":" + port + "/" + database;
			Connection previous = con;
			con = DriverManager.getConnection(connection, user, pass);
			logger.info("Connected to Database.");
			// The old connection is closed only after the new one succeeds, so a failed connect
			// leaves the previous connection in place.
			if (previous != null) {
				previous.close();
			}
		} catch (SQLException ex) {
			logger.info("Unable to connect to Database!");
		}
	}
	
	public static void close()
	{
		executorService.shutdown();
		try {
			if (con != null) {
				con.close();
				logger.info("Database closed.");
			} else {
				logger.info("Database already closed!");
			}
		} catch (SQLException e) {
			logger.info("Unable to close Database!");
		}
	}

	public static Future<?> executeQuery(String query)
	{
		// The counter rises when a query is submitted, before it runs, so it counts submitted
		// queries rather than completed ones.
		AustinData.addTransaction();
		return executorService.submit(new QueryRequest(query));
	}
	
	public static Future<ResultSet> executeQueryResult(String query)
	{
		AustinData.addTransaction();
		return executorService.submit(new ResultRequest(query));
	}
}
