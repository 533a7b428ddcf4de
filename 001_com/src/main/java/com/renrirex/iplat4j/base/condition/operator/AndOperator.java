/*
 * Builds an AND node from two conditions and passes itself in, so the node can report which
 * operator made it.
 */
package com.renrirex.iplat4j.base.condition.operator;

import com.renrirex.iplat4j.base.condition.BinaryOperator;
import com.renrirex.iplat4j.base.condition.Condition;

public class AndOperator implements BinaryOperator
{
	public Condition calculate(Condition cond, Condition another) {
		return new AndConditions(cond, another, this);
	}
}
