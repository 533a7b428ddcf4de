/*
 * Holds a list of regular expressions; service names that fully match one are routed through the
 * cache proxy.
 */
package com.renrirex.iplat4j.core.service.soa.impl;

import java.util.List;

/**
 * 正则表达式 过滤列表
 */
public class XInvokerRemoteServiceFilter {
	
	private List<String> regexPattern;

	public List<String> getRegexPattern() {
		return regexPattern;
	}

	public void setRegexPattern(List<String> regexPattern) {
		this.regexPattern = regexPattern;
	}
	
	
}
