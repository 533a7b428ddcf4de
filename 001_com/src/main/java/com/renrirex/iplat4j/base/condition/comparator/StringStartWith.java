/*
 * Prefix test on strings, done in memory with startsWith and in SQL as a LIKE pattern with a
 * trailing percent sign.
 */
package com.renrirex.iplat4j.base.condition.comparator;

import com.renrirex.iplat4j.base.condition.Comparator;

/**
 * 
 * 是否字符串valueA，queryB valueA是否开始于queryB
 * 如果开始于则返回true，否则false
 *
 */
public class StringStartWith implements Comparator {
	
	public Class supportedType() {
		return String.class;
	}	
	public boolean satisfy(Object target, Object param) {
		String targetV = (String)target;
		String anotherV = (String)param;
		// Both values must be non-null Strings.
		return targetV.startsWith(anotherV);
	}
	public String getWhereClause(String field,Object inst){
		String si = (String)inst;
		// 转义单引号，避免拼接出非法或被注入的SQL
		si = si == null ? null : si.replace("'", "''");
		// For field code and value A'B this gives code like 'A''B%'; a null value is written as
		// the text null.
		return field + " like '" + si + "%'";
	}
}
