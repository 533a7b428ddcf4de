/*
 * Binary operators merge two conditions into one new node, as AndOperator and OrOperator do.
 */
package com.renrirex.iplat4j.core.data.sql.condition;

public interface BinaryOperator extends Operator {

	public Condition calculate(Condition cond, Condition another);
}
