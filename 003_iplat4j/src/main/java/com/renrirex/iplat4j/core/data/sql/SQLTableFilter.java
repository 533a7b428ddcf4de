package com.renrirex.iplat4j.core.data.sql;

public interface SQLTableFilter {

	/**
	 * Decides per table and field whether the pair is filtered.
	 */
	boolean filter(String table,String field);
}
