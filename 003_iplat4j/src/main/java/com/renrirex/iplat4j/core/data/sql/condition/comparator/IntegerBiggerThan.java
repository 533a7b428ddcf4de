/*
 * Compares Integer values with a strict > in memory and renders the same test as SQL text.
 */
package com.renrirex.iplat4j.core.data.sql.condition.comparator;

import com.renrirex.iplat4j.core.data.sql.condition.Comparator;

public class IntegerBiggerThan implements Comparator {

	@Override
	public String getWhereClause(String field, Object another) {
		Integer anotherI = (Integer)another;
		return field + " > " + anotherI;
	}

	@Override
	public boolean satisfy(Object target, Object another) {
		Integer targetI = (Integer)target;
		Integer anotherI = (Integer)another;
		int ret = targetI.compareTo(anotherI);
		// For example, 5 against 5 gives 0, so false; 6 against 5 gives 1, so true.
		return ret > 0;
	}

	@Override
	public Class supportedType() {
		return Integer.class;		
	}

}
