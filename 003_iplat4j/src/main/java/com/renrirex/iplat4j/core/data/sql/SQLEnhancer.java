/*
 * Contract for rewriting a SQL string, given a database type and a map of extra information.
 */
package com.renrirex.iplat4j.core.data.sql;

import java.util.Map;

public interface SQLEnhancer {

	String enhance(String sql, String dbType, Map info);

}
