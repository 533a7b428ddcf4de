/*
 * Negates one wrapped condition in memory only; it inherits supportSQL false, so it yields no
 * where clause, and neither does any AND or OR above it.
 */
package com.renrirex.iplat4j.core.data.sql.condition.operator;

import com.renrirex.iplat4j.core.data.sql.condition.Condition;
import com.renrirex.iplat4j.core.data.sql.condition.ConditionBase;

public class NotCondition extends ConditionBase {

	private Condition cond;
	
	public NotCondition(Condition aCond) {
		super();
		
		cond  = aCond;
	}
	
	/**
	 * 单个节点的NOT操作, 节点不满足才算满足.
	 */
	public boolean satisfy(Object obj) {
		return !cond.satisfy(obj);
	}
	
	@Override
	public boolean support(Class clazz) {
		return cond.support(clazz);
	}
}
