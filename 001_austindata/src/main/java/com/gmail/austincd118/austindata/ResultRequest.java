package com.gmail.austincd118.austindata;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * Runs a query on the database connection and hands its rows to the caller.
 */
public class ResultRequest implements Callable<ResultSet>{

	private String query;

	public ResultRequest(String query)
	{
		this.query = query;
	}

	/**
	 * The caller owns the rows and must read them while the connection is open.
	 */
	@Override
	public ResultSet call() throws SQLException
	{
		// The statement stays open: closing it would close the rows before the caller reads them.
		return Database.getConnection().createStatement().executeQuery(query);
	}
}
