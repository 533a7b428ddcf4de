package com.renrirex.eqrd.regulation;

/**
 * Stand-in for the rule repository client (the rule repository is part of the rules engine
 * product, not in this tree and served by no registry): it gives access to rule bases by id.
 */
public class EqrdProxy {

	public EqrdRuleBase getRuleBase(String ruleBaseId) {
		return new EqrdRuleBase(ruleBaseId);
	}
}
