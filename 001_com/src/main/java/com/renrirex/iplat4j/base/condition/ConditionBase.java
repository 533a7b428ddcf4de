/*
 * Gives conditions default behaviour: no SQL support, a null where clause, and operators that
 * receive this condition as their first operand.
 */
package com.renrirex.iplat4j.base.condition;

public abstract class ConditionBase implements Condition {

	public boolean supportSQL() { return false; }

	public String getWhereClause() { return null; }

    public Condition operate(BinaryOperator opt, Condition obj) {
    	return opt.calculate(this, obj);
    }

	public Condition operate(UnaryOperator opt) {
    	return opt.calculate(this);
    }

	/**
	 * 用于获取用于构建SQL查询的字串form,如果不支持生成查询字串，则返回普通String
	 */
	public String toString() {
		// Subclasses that report SQL support print as their where clause.
		if(supportSQL()) {
			return getWhereClause();
		}
		else
			return super.toString();
	}
}
