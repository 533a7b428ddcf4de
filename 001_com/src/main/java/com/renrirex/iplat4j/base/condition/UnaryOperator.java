/*
 * Derives a new Condition from a single existing Condition.
 */
package com.renrirex.iplat4j.base.condition;

/**
 * 单一操作符只会有一个条件改变
 * 
 *
 */
public interface UnaryOperator extends Operator {
	public Condition calculate(Condition cond);
}
