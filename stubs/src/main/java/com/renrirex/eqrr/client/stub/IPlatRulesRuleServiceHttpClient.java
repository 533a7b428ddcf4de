package com.renrirex.eqrr.client.stub;

import java.util.ArrayList;

/**
 * Stand-in for the HTTP client of the rules engine service (the rules engine is a separate server
 * product, not in this tree and served by no registry, and is not rebuilt here). It reaches no
 * server: every run answers as a rule service with no rules, which fires no rule and returns no
 * facts.
 */
public class IPlatRulesRuleServiceHttpClient {

	private String serviceUrl;

	public IPlatRulesRuleServiceHttpClient(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	public IPlatRulesRuleServiceResponse executeRules(IPlatRulesRuleServiceRequest request) {
		IPlatRulesRuleServiceResponse response = new IPlatRulesRuleServiceResponse();
		response.getAttr().put("firedRules", new ArrayList<String>());
		return response;
	}
}
