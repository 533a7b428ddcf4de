/*
 * Integer strict > comparator, checked in memory and written as a SQL where fragment.
 */
package com.renrirex.iplat4j.base.condition.comparator;

import com.renrirex.iplat4j.base.condition.Comparator;

/**
 * 
 * 整数类型比较大小
 * 
 * >
 *
 */
public class IntegerBiggerThan implements Comparator {

	public String getWhereClause(String field, Object another) {
		Integer anotherI = (Integer)another;
		// For field age and value 18 this gives "age > 18".
		return field + " > " + anotherI;
	}

	public boolean satisfy(Object target, Object another) {
		Integer targetI = (Integer)target;
		Integer anotherI = (Integer)another;
		int ret = targetI.compareTo(anotherI);
		// Equal values give 0 and fail; only a positive result passes.
		return ret > 0;
	}

	public Class supportedType() {
		return Integer.class;
	}

}
