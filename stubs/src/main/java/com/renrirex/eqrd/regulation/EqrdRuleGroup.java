package com.renrirex.eqrd.regulation;

/**
 * Stand-in for a rule group of the rule repository (part of the rules engine product, not in this
 * tree and served by no registry).
 */
public class EqrdRuleGroup {

	private String label;

	public String getLabel() {
		return label;
	}
}
