/*
 * Declares a condition built from a left and a right condition joined by a binary operator.
 */
package com.renrirex.iplat4j.base.condition;

public interface BinaryCondition extends Condition {
	/**
	 * 获得左边的条件
	 * @return
	 */
	public Condition getLeftCondition();
	/**
	 * 获得右边的条件
	 * @return
	 */
	public Condition getRightCondition();
	/**
	 * 获得该表达式运算者
	 */
	public BinaryOperator getBinaryOperator();
	
}
