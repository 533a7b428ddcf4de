package com.renrirex.iplat4j.core.data.ibatis.sql.event;

/**
 * Sql Delete 事件监视器
 */
public interface SqlMapDeleteMonitor {
  /**
   * 在{@link com.ibatis.sqlmap.client.SqlMapExecutor#delete(String, Object) } 执行前操作
   *
   * @param name sqlmap的名称
   * @param param sqlmap的参数值
   */
  void beforeDelete(String name, Object param);
}
