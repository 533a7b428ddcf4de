/*
 * Contract for a single rewrite step: the implementations here return a rewritten condition, or
 * null when the rule does not apply.
 */
package com.renrirex.iplat4j.core.data.sql.condition.optimize;

import com.renrirex.iplat4j.core.data.sql.condition.Condition;

public interface AnalyzeRule {

	public Condition deduce(Condition cond);

}
