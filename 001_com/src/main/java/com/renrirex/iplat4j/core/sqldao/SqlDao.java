/*
 * Contract for running raw SQL text, returning rows as maps and lists or single values, with
 * offset/limit paging and checks for which database product is in use. It also hands out
 * connections and closes them.
 */
package com.renrirex.iplat4j.core.sqldao;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

public abstract interface SqlDao
{
  public abstract Connection getDbConnection();

  public abstract void closeDbConnection(Connection connection);

  public abstract int executeSql(String sql);

  public abstract int[] executeBatchSql(String[] sqls);

  public abstract Map queryForMap(String sql);

  public abstract List queryForList(String sql);

  public abstract List queryForList(String sql, int offset, int limit);

  public abstract int queryForInt(String sql);

  public abstract String queryForString(String sql);

  public abstract String getDbType();

  public abstract boolean isMySQL();

  public abstract boolean isSQLServer();

  public abstract boolean isOracle();
}
