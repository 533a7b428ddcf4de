package com.renrirex.eqrr.client.stub;

import com.renrirex.eqrr.fact.UntypedBom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the rules engine client's response (the rules engine is not in this tree and no
 * registry serves it): the facts the rules produced and attributes of the run, such as the names
 * of the fired rules under "firedRules".
 */
public class IPlatRulesRuleServiceResponse {

	private List<UntypedBom> outParameters;
	private Map attr = new HashMap();

	public List<UntypedBom> getOutParameters() {
		return outParameters;
	}

	public Map getAttr() {
		return attr;
	}
}
