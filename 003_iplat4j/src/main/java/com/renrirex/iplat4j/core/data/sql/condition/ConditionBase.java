/*
 * Gives conditions default behaviour: no SQL support and a null where clause, with operate handing
 * this node to the operator as the left or only operand.
 */
package com.renrirex.iplat4j.core.data.sql.condition;

public abstract class ConditionBase implements Condition {
	
	public boolean supportSQL() { return false; }
	
	public String getWhereClause() {return null; }

	@Override
	public Condition operate(BinaryOperator opt, Condition cond) {
		return opt.calculate(this, cond);
	}

	@Override
	public Condition operate(UnaryOperator opt) {
		return opt.calculate(this);
	}

	@Override
	public String toString() {
		// Nodes without SQL support fall back to Object's identity text.
		if(supportSQL()) return getWhereClause();
		else return super.toString();
	}
	
}
