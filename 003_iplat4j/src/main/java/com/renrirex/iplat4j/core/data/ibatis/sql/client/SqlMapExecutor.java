/*
 * Extends the iBATIS executor with a paged list query that takes skip, max, a query key and an
 * autoLimit flag, plus a row count for a named statement.
 */
package com.renrirex.iplat4j.core.data.ibatis.sql.client;

import java.sql.SQLException;
import java.util.List;

public interface SqlMapExecutor extends com.ibatis.sqlmap.client.SqlMapExecutor {
  
  List queryForList(String statementName, Object parameterObject, int skip, int max, String queryKey, boolean autoLimit) throws SQLException;
  
  int queryForCount(String statementName, Object parameterObject) throws SQLException;

}
