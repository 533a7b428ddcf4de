/*
 * Decides whether the current user may open a form named by a string, checking it against
 * URL-based access rules. validate turns the name into a mock web request for the dispatch action
 * and passes it to the inherited Acegi beforeInvocation. That call reads the rules from the
 * FilterInvocationDefinitionSource set through setObjectDefinitionSource. The result is 0 for a
 * non-String or empty name, 1 when beforeInvocation returns normally and -1 when it throws
 * AccessDeniedException.
 */
package com.renrirex.iplat4j.ef.ui.security.validator;

import com.renrirex.iplat4j.security.validator.Validator;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.acegisecurity.AccessDeniedException;
import org.acegisecurity.intercept.AbstractSecurityInterceptor;
import org.acegisecurity.intercept.ObjectDefinitionSource;
import org.acegisecurity.intercept.web.FilterInvocation;
import org.acegisecurity.intercept.web.FilterInvocationDefinitionSource;
import org.apache.log4j.Logger;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class EFFormAccessValidator extends AbstractSecurityInterceptor implements Validator {
	private static Logger logger = Logger.getLogger(EFFormAccessValidator.class);

	private FilterInvocationDefinitionSource objectDefinitionSource;

	public Class getSecureObjectClass() {
		return FilterInvocation.class;
	}

	public ObjectDefinitionSource obtainObjectDefinitionSource() {
		return this.objectDefinitionSource;
	}

	public void setObjectDefinitionSource(final FilterInvocationDefinitionSource newSource) {
		this.objectDefinitionSource = newSource;
	}

	/**
	 * Only AccessDeniedException is caught, so any other exception from the interceptor reaches
	 * the caller.
	 */
	public int validate(final Object target, final Object context) {
		if (!(target instanceof String)) {
			return 0;
		}
		final String formName = (String) target;

		// instanceof has already rejected null, so in practice this branch returns 0 for the empty
		// string.
		if (formName == null || "".equals(formName)) {
			return 0;
		}

		final FilterInvocation invocation = create(formName);
		try {
			this.beforeInvocation(invocation);
			if (logger.isInfoEnabled()) {
				logger.info("Validation of EF Form is passed:" + formName);
			}
			return 1;
		} catch (AccessDeniedException accessDeniedException) {
			if (logger.isInfoEnabled()) {
				logger.info("Validation of EF Form is failed:" + formName);
			}
			return -1;
		}
	}

	/**
	 * Builds a request that is never sent, so URL rules can be matched without a live HTTP call;
	 * for example, formName "ABC" gives request URI "/DispatchAction.do" and query string
	 * "efFormEname=ABC".
	 */
	private static FilterInvocation create(final String formName) {
		final MockHttpServletRequest req = new MockHttpServletRequest();
		req.setRequestURI("/DispatchAction.do");
		req.setContextPath("");
		// Context path is empty and servlet path is null, so the URL the definition source sees
		// comes from the request URI and query string alone.
		req.setServletPath(null);
		// The name is set both as a request parameter and as the raw query string, so it is
		// readable through getParameter and also appears in the URL.
		req.addParameter("efFormEname", formName);
		req.setQueryString("efFormEname=" + formName);

		// The chain throws if it is ever invoked; validation only runs beforeInvocation and never
		// continues down a filter chain.
		final FilterInvocation fi = new FilterInvocation(req, new MockHttpServletResponse(), new FilterChain() {
			public void doFilter(final ServletRequest request, final ServletResponse response) throws IOException, ServletException {
				throw new UnsupportedOperationException("WebInvocationPrivilegeEvaluator does not support filter chains");
			}
		});

		return fi;
	}
}
