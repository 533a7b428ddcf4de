package com.renrirex.iplat4j.core.data.ibatis.sql.event;

/**
 * Sql Update 事件监听器
 */
public interface SqlMapUpdateListener {
  /**
   * Return之前操作
   *
   * @param name sqlmap的名称
   * @param param sqlmap的参数值
   */
  void afterUpdate(String name, Object param);
}
