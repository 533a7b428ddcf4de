/*
 * Wraps a condition in a new NotCondition; the input node itself is left unchanged.
 */
package com.renrirex.iplat4j.core.data.sql.condition.operator;

import com.renrirex.iplat4j.core.data.sql.condition.Condition;
import com.renrirex.iplat4j.core.data.sql.condition.UnaryOperator;

public class NotOperator implements UnaryOperator {

	@Override
	public Condition calculate(Condition cond) {
		return new NotCondition(cond);
	}

}
