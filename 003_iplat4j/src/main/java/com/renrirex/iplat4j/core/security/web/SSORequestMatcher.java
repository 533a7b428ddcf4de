/*
 * Matches requests that carry a given parameter, which is p_authen unless another name is passed
 * to the constructor or setter.
 */
package com.renrirex.iplat4j.core.security.web;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.web.util.matcher.RequestMatcher;

public class SSORequestMatcher implements RequestMatcher {

	private String parameterName = "p_authen";

	public SSORequestMatcher(String parameterName) {
		this.parameterName = parameterName;
	}
	
	/**
	 * @param parameterName the parameterName to set
	 */
	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}



	@Override
	public boolean matches(HttpServletRequest httpServletRequest) {
		// Presence alone counts: an empty value still matches, and only an absent parameter fails.
		return httpServletRequest.getParameter(parameterName) != null;
	}
}
