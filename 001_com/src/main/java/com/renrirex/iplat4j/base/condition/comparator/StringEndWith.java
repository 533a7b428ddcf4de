/*
 * Suffix test on strings, done in memory with endsWith and in SQL as a LIKE pattern with a leading
 * percent sign.
 */
package com.renrirex.iplat4j.base.condition.comparator;

import com.renrirex.iplat4j.base.condition.Comparator;

/**
 * 
 * 字符串是否结束于另外的字符串
 *
 */
public class StringEndWith implements Comparator {

	public Class supportedType() {
		return String.class;
	}
	
	public boolean satisfy(Object target, Object param) {
		String targetV = (String)target;
		String anotherV = (String)param;
		// Both values must be non-null Strings.
		return targetV.endsWith(anotherV);
	}
	
	public String getWhereClause(String field, Object inst) {
		String si = (String)inst;
		// 转义单引号，避免拼接出非法或被注入的SQL
		si = si == null ? null : si.replace("'", "''");
		// For field name and value son this gives name like '%son'; a null value is written as the
		// text null.
		return field + " like '%" + si + "'";
	}

}
