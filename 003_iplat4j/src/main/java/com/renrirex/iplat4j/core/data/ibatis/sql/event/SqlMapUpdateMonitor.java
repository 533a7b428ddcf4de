package com.renrirex.iplat4j.core.data.ibatis.sql.event;

/**
 * Sql Update 事件监视器
 */
public interface SqlMapUpdateMonitor {
  /**
   * 在{@link com.ibatis.sqlmap.client.SqlMapExecutor#update(String, Object) } 执行前操作
   *
   * @param name sqlmap的名称
   * @param param sqlmap的参数值
   */
  void beforeUpdate(String name, Object param);
}
