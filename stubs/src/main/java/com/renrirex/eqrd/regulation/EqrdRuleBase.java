package com.renrirex.eqrd.regulation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a rule base of the rule repository (part of the rules engine product, not in this
 * tree and served by no registry). With no repository behind it, a rule base holds no rules.
 */
public class EqrdRuleBase {

	private String id;
	private List<EqrdBizRule> bizRules = new ArrayList<EqrdBizRule>();

	public EqrdRuleBase(String id) {
		this.id = id;
	}

	/** the business rules of the given name (and version, when one is given) */
	public List<EqrdBizRule> getBizRules(String name, String version) {
		List<EqrdBizRule> rules = new ArrayList<EqrdBizRule>();
		for (EqrdBizRule rule : bizRules) {
			if (rule.getName().equals(name)) {
				rules.add(rule);
			}
		}
		return rules;
	}
}
