/*
 * Combines two conditions with logical OR, both for in-memory checks and for SQL where clauses. It
 * exposes its operands and operator so the optimizer can take the node apart and rebuild it. The
 * class is package-private, so OrOperator is how other code creates it.
 */
package com.renrirex.iplat4j.base.condition.operator;

import com.renrirex.iplat4j.base.condition.BinaryCondition;
import com.renrirex.iplat4j.base.condition.BinaryOperator;
import com.renrirex.iplat4j.base.condition.Condition;
import com.renrirex.iplat4j.base.condition.ConditionBase;

class OrConditions extends ConditionBase implements BinaryCondition
{
	private Condition first;
	private Condition second;
	private BinaryOperator operator;

	public OrConditions(Condition aCond,Condition anotherCond,BinaryOperator opt)
	{
		first = aCond;
		second = anotherCond;
		operator = opt;
	}

	/**
	 * Short-circuits: the second condition is not evaluated when the first already passes.
	 */
	public boolean satisfy(Object obj) {
		if(first.satisfy(obj) || second.satisfy(obj))
			return true;
		else
			return false;
	}

	public boolean support(Class clazz) {
		// As with AND, both sides must support the class, even though only one needs to match.
		if(first.support(clazz) && second.support(clazz))
			return true;
		else
			return false;
	}

	public String getWhereClause() {
    	// Returns null unless both sides support SQL. For example, sides "a = 1" and "b = 2" give
    	// "( a = 1 ) OR ( b = 2 )".
    	if(!supportSQL()) return null;
    	String where1st = first.getWhereClause();
    	String where2nd = second.getWhereClause();
    	return new StringBuilder(
    			"( ").append(where1st).append(" ) OR ( ").
    			append(where2nd).append(" )").toString();
    }
	public boolean supportSQL()
    {
    	if(first.supportSQL() && second.supportSQL())
			return true;
		else
			return false;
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

	/**
	 * Always prints the nested form, with each side using its own toString.
	 */
	public String toString() {
		return new StringBuilder(
	    		"( ").append(first.toString()).append(" ) OR ( ").
	    		append(second.toString()).append(" )").toString();
	}
}
