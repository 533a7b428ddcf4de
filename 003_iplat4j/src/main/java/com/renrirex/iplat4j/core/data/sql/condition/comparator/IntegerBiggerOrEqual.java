/*
 * Compares Integer values with >= in memory and renders the same test as SQL text.
 */
package com.renrirex.iplat4j.core.data.sql.condition.comparator;

import com.renrirex.iplat4j.core.data.sql.condition.Comparator;

public class IntegerBiggerOrEqual implements Comparator {

	@Override
	public String getWhereClause(String field, Object another) {
		Integer anotherI = (Integer)another;
		return field + " >= " + anotherI;
	}

	@Override
	public boolean satisfy(Object target, Object another) {
		Integer targetI = (Integer)target;
		Integer anotherI = (Integer)another;
		// Both arguments must be Integers; for example, 5 against 5 gives 0, so true. A null
		// target throws NullPointerException.
		int ret = targetI.compareTo(anotherI);
		return ret >= 0;
	}

	@Override
	public Class supportedType() {
		return Integer.class;		
	}

}
