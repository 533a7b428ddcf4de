/*
 * Exposes the two child conditions of a combined node and the operator that joined them.
 */
package com.renrirex.iplat4j.core.data.sql.condition;

public interface BinaryCondition extends Condition {

	public Condition getLeftCondition();
	
	public Condition getRightCondition();
	
	public BinaryOperator getBinaryOperator();
}
