/*
 * Answers, for a table name and database type, whether the table is filtered out.
 */
package com.renrirex.iplat4j.core.sql;

public interface SQLTableFilter {
	public boolean filter(String table, String dbType);
}
