package com.renrirex.iplat4j.core.sql;

import java.util.Map;

/**
 * SQL增强器
 */
public interface SQLEnhancer {
	
	/**
	 * @param sql sql or statement block
	 * @param dbType sample: oracle, mysql, sqlserver2008 etc.
	 * @param props 属性
	 */
	public String enhance(String sql, String dbType, Map props);
}
