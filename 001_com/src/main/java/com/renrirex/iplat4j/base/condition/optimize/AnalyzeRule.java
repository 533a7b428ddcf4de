/*
 * Declares a single operation that maps one Condition to another Condition.
 */
package com.renrirex.iplat4j.base.condition.optimize;

import com.renrirex.iplat4j.base.condition.Condition;

public interface AnalyzeRule {
	public Condition deduce(Condition condition); 
}
