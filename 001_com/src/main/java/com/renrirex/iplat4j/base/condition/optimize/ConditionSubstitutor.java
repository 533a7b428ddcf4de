/*
 * Wraps another condition and forwards evaluation, type support, SQL support and where-clause
 * generation to it. It is not a BinaryCondition, so ConditionOptimizer._optimize treats it as a
 * leaf and does not look inside. ConditionOptimizer.restore later replaces it with its proxy. Its
 * toString marks the wrapped part with ${} or #{}, depending on SQL support.
 */
package com.renrirex.iplat4j.base.condition.optimize;

import com.renrirex.iplat4j.base.condition.BinaryOperator;
import com.renrirex.iplat4j.base.condition.Condition;
import com.renrirex.iplat4j.base.condition.UnaryOperator;

public class ConditionSubstitutor implements Condition{
	private Condition proxy;

	public ConditionSubstitutor(Condition p) {
		proxy = p;
	}

	public boolean satisfy(Object obj) {
		return proxy.satisfy(obj);
	}

	public boolean support(Class clazz) {
		return proxy.support(clazz);
	}

	public String getWhereClause() {
		return proxy.getWhereClause();
	}

    /**
     * Operators receive the wrapper itself, not the proxy, so combining conditions keeps the
     * wrapping until restore removes it.
     */
    public Condition operate(BinaryOperator opt, Condition obj) {
    	return opt.calculate(this, obj);
    }

    public Condition operate(UnaryOperator opt) {
    	return opt.calculate(this);
    }

	public boolean supportSQL() {
		return proxy.supportSQL();
	}

	/**
	 * 支持生成SQL时以${}包裹被代理条件，否则以#{}包裹
	 */
	public String toString() {
		if(supportSQL())
			return new StringBuilder("${").append(proxy.toString()).append("}").toString();
		else
			return new StringBuilder("#{").append(proxy.toString()).append("}").toString();
	}

	public Condition getProxy() {
		return proxy;
	}

}
