package com.renrirex.iplat4j.core.sqldao;

import java.util.List;
import java.util.Map;

/**
 * The sqlName arguments name stored statements rather than carrying SQL text.
 * The same bean (namedSqlDao) is also core.data.dao.NamedSqlDao for the core classes.
 */
public abstract interface NamedSqlDao extends SqlDao, com.renrirex.iplat4j.core.data.dao.NamedSqlDao
{
  public abstract List queryForList(String sqlName, Map params, Map extraParams);

  /**
   * The offset and limit arguments page the result list.
   */
  public abstract List queryForList(String sqlName, boolean flag, int offset, int limit);

  public abstract List queryForList(String sqlName, Map params, Map extraParams, boolean flag, int offset, int limit);

  public abstract List queryForList(String sqlName, Map params, Map extraParams, int offset, int limit);

  public abstract int queryForInt(String sqlName, Map params, Map extraParams);

  public abstract Map queryForMap(String sqlName, Map params, Map extraParams);

  public abstract String queryForString(String sqlName, Map params, Map extraParams);

  /**
   * Returns the count from the named statement.
   */
  public abstract int execute(String sqlName, Map params, Map extraParams);
}
