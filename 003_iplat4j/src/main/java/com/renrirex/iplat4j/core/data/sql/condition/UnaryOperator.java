package com.renrirex.iplat4j.core.data.sql.condition;

public interface UnaryOperator extends Operator {

	/**
	 * Unary operators wrap one condition in a new node, as NotOperator does.
	 */
	public Condition calculate(Condition cond);
}
