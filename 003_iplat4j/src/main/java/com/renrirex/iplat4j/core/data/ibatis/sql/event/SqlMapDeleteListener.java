package com.renrirex.iplat4j.core.data.ibatis.sql.event;

/**
 * Sql Delete 事件监听器
 */
public interface SqlMapDeleteListener {
  /**
   * Return之前操作
   *
   * @param name sqlmap的名称
   * @param param sqlmap的参数值
   */
  void afterDelete(String name, Object param);
}
