/*
 * Builds an OR node from two conditions, passing itself so the node can report its operator.
 */
package com.renrirex.iplat4j.core.data.sql.condition.operator;

import com.renrirex.iplat4j.core.data.sql.condition.BinaryOperator;
import com.renrirex.iplat4j.core.data.sql.condition.Condition;

public class OrOperator implements BinaryOperator {

	@Override
	public Condition calculate(Condition cond, Condition another) {
		return new OrConditions(cond, another, this);
	}
}
