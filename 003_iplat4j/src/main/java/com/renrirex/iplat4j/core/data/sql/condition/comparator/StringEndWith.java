/*
 * Tests whether a String ends with a suffix, and renders the test as a LIKE pattern with % only in
 * front.
 */
package com.renrirex.iplat4j.core.data.sql.condition.comparator;

import com.renrirex.iplat4j.core.data.sql.condition.Comparator;

public class StringEndWith implements Comparator {

	@Override
	public Class supportedType() { return String.class; }

	@Override
	public boolean satisfy(Object target, Object another) {
		String targetV = (String) target;
		String anotherV = (String) another;
		// A null target throws NullPointerException.
		return targetV.endsWith(anotherV);
	}

	@Override
	public String getWhereClause(String field, Object inst) {
		String si = (String)inst;
		// 转义单引号, 防止SQL注入
		if(si != null) si = si.replace("'", "''");
		// For example, field name with son gives name like '%son'.
		return field + " like '%" + si + "'";
	}


}
