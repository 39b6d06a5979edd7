package com.gmail.austincd118.austindata;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.Callable;

/**
 * Runs SQL that returns no rows (create, insert, update, delete) on the database connection.
 */
public class QueryRequest implements Callable<Integer>{

	private String query;

	public QueryRequest(String query)
	{
		this.query = query;
	}

	/**
	 * Returns executeUpdate's row count, 0 for statements such as CREATE; an SQLException goes to
	 * the caller.
	 */
	@Override
	public Integer call() throws SQLException
	{
		try (Statement statement = Database.getConnection().createStatement()) {
			return statement.executeUpdate(query);
		}
	}
}
