/*
 * Wraps a condition so that optimizer rules see it as one atomic, non-binary operand. Evaluation,
 * class support, the where clause and SQL support all delegate to the wrapped proxy. operate
 * builds new nodes with the wrapper itself as the operand, so the grouping survives further
 * rewriting until ConditionOptimizer.restore unwraps it through getProxy.
 */
package com.renrirex.iplat4j.core.data.sql.condition.optimize;

import com.renrirex.iplat4j.core.data.sql.condition.BinaryOperator;
import com.renrirex.iplat4j.core.data.sql.condition.Condition;
import com.renrirex.iplat4j.core.data.sql.condition.UnaryOperator;

public class ConditionSubstitutor implements Condition {

	private Condition proxy;

	public ConditionSubstitutor(Condition proxy) {
		this.proxy = proxy;
	}

	@Override
	public boolean satisfy(Object obj) {
		return proxy.satisfy(obj);
	}

	@Override
	public boolean support(Class clazz) {
		return proxy.support(clazz);
	}

	@Override
	public String getWhereClause() {
		return proxy.getWhereClause();
	}

	@Override
	public Condition operate(BinaryOperator opt, Condition obj) {
		// Passes this wrapper, not the proxy, to the operator so the combined node still treats
		// the group as a single operand.
		return opt.calculate(this, obj);
	}

	@Override
	public Condition operate(UnaryOperator opt) {
		return opt.calculate(this);
	}

	@Override
	public boolean supportSQL() {
		return proxy.supportSQL();
	}

	@Override
	public String toString() {
		// Marks the wrapped text with "${...}" when the proxy supports SQL and "#{...}" when it
		// does not.
		if (supportSQL()) {
			return "${" + proxy.toString() + "}";
		}
		return "#{" + proxy.toString() + "}";
	}
	
	public Condition getProxy(){
		return proxy;
	}

}
