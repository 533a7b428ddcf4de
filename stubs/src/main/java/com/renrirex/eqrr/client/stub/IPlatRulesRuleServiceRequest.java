package com.renrirex.eqrr.client.stub;

import com.renrirex.eqrr.fact.UntypedBom;

import java.util.List;

/**
 * Stand-in for the rules engine client's request (the rules engine is not in this tree and no
 * registry serves it): the path of the rule set to run and the facts to run it on.
 */
public class IPlatRulesRuleServiceRequest {

	private String rulesetPath;
	private List<UntypedBom> inParameters;

	public IPlatRulesRuleServiceRequest(String rulesetPath) {
		this.rulesetPath = rulesetPath;
	}

	public String getRulesetPath() {
		return rulesetPath;
	}

	public List<UntypedBom> getInParameters() {
		return inParameters;
	}

	public void setInParameters(List<UntypedBom> inParameters) {
		this.inParameters = inParameters;
	}
}
