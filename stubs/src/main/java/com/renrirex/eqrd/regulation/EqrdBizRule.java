package com.renrirex.eqrd.regulation;

/**
 * Stand-in for a business rule of the rule repository (part of the rules engine product, not in
 * this tree and served by no registry): its name, label, text and group.
 */
public class EqrdBizRule {

	private String name;
	private String label;
	private String ruleText;
	private EqrdRuleGroup ruleGroup;

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public String getRuleText() {
		return ruleText;
	}

	public EqrdRuleGroup getRuleGroup() {
		return ruleGroup;
	}
}
