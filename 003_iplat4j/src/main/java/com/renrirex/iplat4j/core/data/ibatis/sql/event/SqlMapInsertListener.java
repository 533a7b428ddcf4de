package com.renrirex.iplat4j.core.data.ibatis.sql.event;

/**
 * Sql Insert 事件监听器
 */
public interface SqlMapInsertListener {
  /**
   * Return之前操作
   *
   * @param name sqlmap的名称
   * @param param sqlmap的参数值
   */
  void afterInsert(String name, Object param);
}
