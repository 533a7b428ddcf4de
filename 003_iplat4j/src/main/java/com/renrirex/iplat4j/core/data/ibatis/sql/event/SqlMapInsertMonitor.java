package com.renrirex.iplat4j.core.data.ibatis.sql.event;

/**
 * Sql Insert 事件监视器
 */
public interface SqlMapInsertMonitor {
  /**
   * 在{@link com.ibatis.sqlmap.client.SqlMapExecutor#insert(String, Object) } 执行前操作
   *
   * @param name sqlmap的名称
   * @param param sqlmap的参数值
   */
  void beforeInsert(String name, Object param);
}
