/*
 * Joins two conditions with OR: in memory either may hold, and as SQL each side's clause is
 * wrapped in parentheses. The node keeps the operator that built it so getBinaryOperator can
 * return it.
 */
package com.renrirex.iplat4j.core.data.sql.condition.operator;

import com.renrirex.iplat4j.core.data.sql.condition.BinaryCondition;
import com.renrirex.iplat4j.core.data.sql.condition.BinaryOperator;
import com.renrirex.iplat4j.core.data.sql.condition.Condition;
import com.renrirex.iplat4j.core.data.sql.condition.ConditionBase;

class OrConditions extends ConditionBase implements BinaryCondition {

	private Condition first;
	private Condition second;
	private BinaryOperator operator;
	
	public OrConditions(Condition aCond, Condition anotherCond, BinaryOperator opt) {
		super();
		
		first  = aCond;
		second = anotherCond;
		operator = opt;
	}
	
	/**
	 * 两个节点之间的OR操作, 需要两个节点中的任何一个满足即算满足
	 */
	public boolean satisfy(Object obj) {
		// Short-circuits, so second is checked only when first fails.
		return first.satisfy(obj) || second.satisfy(obj);
	}
	
	@Override
	public boolean support(Class clazz) {
		// As with AND, both sides must support the class, even though only one needs to be
		// satisfied.
		return first.support(clazz) && second.support(clazz);
	}

	@Override
	public String getWhereClause() {
		// If either side lacks SQL support, the whole clause is null.
		if(!supportSQL()) return null;
		
		String where1st = first.getWhereClause();
		String where2nd = second.getWhereClause();
		// For example, ( age > 18 ) OR ( name like 'A%' ).
		return "( " + where1st + " ) OR ( " + where2nd + " )";
	}
	
	public boolean supportSQL() {
		return first.supportSQL() && second.supportSQL();
	}

	public BinaryOperator getBinaryOperator() {
		return operator;
	}

	public Condition getLeftCondition() {
		return first;
	}

	public Condition getRightCondition() {
		return second;
	}

	@Override
	public String toString() {
		// Built from the children's toString, so it still gives text when getWhereClause returns
		// null.
		return "( " + first.toString() + " ) OR ( " + second.toString() + " )";
	}
	
	
}
