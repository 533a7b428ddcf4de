/*
 * Decides whether the current user may follow a page redirection by checking the path of a
 * SurfCommand against URL-based access rules. validate places the path in a mock request and
 * passes it to the inherited Acegi beforeInvocation, which reads the rules from the injected
 * FilterInvocationDefinitionSource. The result is 0 when the target is not a SurfCommand or its
 * path is null or empty, 1 when access is granted and -1 on AccessDeniedException.
 */
package com.renrirex.iplat4j.ef.ui.security.validator;

import com.renrirex.iplat4j.ef.ui.command.SurfCommand;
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

public class PageRedirectionValidator extends AbstractSecurityInterceptor implements Validator {
	private static Logger logger = Logger.getLogger(PageRedirectionValidator.class);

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
	 * Exceptions other than AccessDeniedException, for example a missing definition source, are
	 * not caught here.
	 */
	public int validate(final Object target, final Object context) {
		if (!(target instanceof SurfCommand)) {
			return 0;
		}
		final SurfCommand surfCmd = (SurfCommand) target;

		final String url = surfCmd.getPath();
		if (url == null || "".equals(url)) {
			return 0;
		}

		// The path becomes the whole request URI, so a rule must match the path exactly as the
		// command stores it.
		final FilterInvocation invocation = create(url);
		try {
			this.beforeInvocation(invocation);
			if (logger.isInfoEnabled()) {
				logger.info("Validation of Htt Resouse is passed:" + url);
			}
			return 1;
		} catch (AccessDeniedException accessDeniedException) {
			if (logger.isInfoEnabled()) {
				logger.info("Validation of Htt Resouse is failed:" + url);
			}
			return -1;
		}
	}

	/**
	 * Example: uri "/pages/a.jsp" gives a request with URI "/pages/a.jsp", an empty context path
	 * and no query string, so any query text must already be in uri for the rules to see it.
	 */
	private static FilterInvocation create(final String uri) {
		final MockHttpServletRequest req = new MockHttpServletRequest();
		req.setRequestURI(uri);
		req.setContextPath("");
		req.setServletPath(null);

		// The chain throws if it is ever invoked, because only beforeInvocation is run on this
		// invocation.
		final FilterInvocation fi = new FilterInvocation(req, new MockHttpServletResponse(), new FilterChain() {
			public void doFilter(final ServletRequest request, final ServletResponse response) throws IOException, ServletException {
				throw new UnsupportedOperationException("WebInvocationPrivilegeEvaluator does not support filter chains");
			}
		});

		return fi;
	}
}
