/*
 * Substring test on strings, done in memory with indexOf and in SQL as a LIKE pattern wrapped in
 * percent signs.
 */
package com.renrirex.iplat4j.base.condition.comparator;

import com.renrirex.iplat4j.base.condition.Comparator;

/**
 * 
 * 如果当前的字符串valueA，queryB
 * valueA包含queryB则返回true，反之false
 *
 */
public class StringContains implements Comparator {
	
	/**
	 * 因为这个是字符串类型，所以就过滤字符串类型
	 */
	public Class supportedType() {
		return String.class;
	}	
	public boolean satisfy(Object target, Object param) {
		String targetV = (String)target;
		String anotherV = (String)param;
		// For "abcd" and "bc", indexOf returns 1, so it matches.
		return targetV.indexOf(anotherV) != -1 ;
	}
	public String getWhereClause(String field,Object inst){
		String si = (String)inst;
		// 转义单引号，避免拼接出非法或被注入的SQL
		si = si == null ? null : si.replace("'", "''");
		// For field name and value O'Neil this gives name like '%O''Neil%'.
		return field + " like '%" + si + "%'";
	}
	
}
