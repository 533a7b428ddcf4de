/*
 * Answers whether a user may reach a page URL or a form. It builds a mock request wrapped in an
 * Acegi FilterInvocation and looks up that request's config attributes in the injected definition
 * source. It then asks the injected AccessDecisionManager to decide for a mock authentication of
 * the user, created by the inherited createMockAuthentication. Both setters must be called before
 * any check. No real request or filter chain is involved.
 */
package com.renrirex.iplat4j.security.util;

import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.acegisecurity.AccessDecisionManager;
import org.acegisecurity.AccessDeniedException;
import org.acegisecurity.Authentication;
import org.acegisecurity.ConfigAttributeDefinition;
import org.acegisecurity.intercept.ObjectDefinitionSource;
import org.acegisecurity.intercept.web.FilterInvocation;
import org.acegisecurity.intercept.web.FilterInvocationDefinitionSource;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * 权限判断类
 *
 */
public class PermissionChecker4Page extends EFPermissionChecker {
	@SuppressWarnings("unused")
	private static Logger logger = LoggerFactory.getLogger(PermissionChecker4Page.class);

	/**
	 * Maps a request to its required config attributes. The setter only accepts a
	 * FilterInvocationDefinitionSource.
	 */
	private ObjectDefinitionSource urlDefSource;

	/**
	 * Makes the grant or deny decision in canAccess.
	 */
	private AccessDecisionManager urlAccessJudger;

	/**
	 * 判断用户是否有页面的访问权限
	 * 
	 * @param user 用户ID
	 * @param url 页面地址
	 * @return boolean
	 */
	public boolean canAccessURL(String user, String url) {
		FilterInvocation invocation = createURLAccess(url);
		return this.canAccess(user, invocation);
	}

	/**
	 * 判断用户是否有Form的访问权限
	 * 
	 * @param user 用户ID
	 * @param form Form英文名
	 * @return boolean
	 */
	public boolean canAccessForm(String user, String form) {
		FilterInvocation invocation = createFormAccess(form);
		return this.canAccess(user, invocation);
	}

	/*
	 * 以模拟的用户身份判断能否访问该请求，未配置权限属性时视为不可访问
	 */
	protected boolean canAccess(String user, FilterInvocation invocation) {
		Authentication authen = createMockAuthentication(user);
		ConfigAttributeDefinition attr = this.obtainObjectDefinitionSource().getAttributes(invocation);
		if (attr == null) {
			return false;
		}
		try {
			// decide signals denial by throwing AccessDeniedException, which maps to false, and a
			// normal return means access is granted. Other runtime exceptions propagate to the
			// caller.
			this.urlAccessJudger.decide(authen, invocation, attr);
			return true;
		} catch (AccessDeniedException accessDeniedException) {
			return false;
		}
	}

	/**
	 * 创建一个模拟的Web请求
	 * 
	 * @param form
	 * @return
	 */
	private FilterInvocation createFormAccess(String form) {
		final MockHttpServletRequest req = new MockHttpServletRequest();
		// Every form check uses the same URI, so the definition source can tell forms apart only
		// by the efFormEname parameter.
		req.setRequestURI("DispatchAction.do");
		req.setContextPath("");
		req.setServletPath(null);
		req.addParameter("efFormEname", form);
		// The chain only satisfies the constructor; the check never runs it, and it throws if
		// anything tries.
		FilterInvocation fi = new FilterInvocation(req, new MockHttpServletResponse(), new FilterChain() {
			public void doFilter(ServletRequest request, ServletResponse response) throws IOException, ServletException {
				throw new UnsupportedOperationException("WebInvocationPrivilegeEvaluator does not support filter chains");
			}
		});
		return fi;
	}

	/**
	 * 创建一个模拟的Web请求
	 * 
	 * @param url
	 * @return
	 */
	private FilterInvocation createURLAccess(String url) {
		final MockHttpServletRequest req = new MockHttpServletRequest();
		// The URL is used as the request URI exactly as given, with no normalisation here.
		req.setRequestURI(url);
		req.setContextPath("");
		req.setServletPath(null);
		FilterInvocation fi = new FilterInvocation(req, new MockHttpServletResponse(), new FilterChain() {
			public void doFilter(ServletRequest request, ServletResponse response) throws IOException, ServletException {
				throw new UnsupportedOperationException("WebInvocationPrivilegeEvaluator does not support filter chains");
			}
		});
		return fi;
	}

	/**
	 * canAccess reads the source through this accessor and not through the field directly.
	 */
	public ObjectDefinitionSource obtainObjectDefinitionSource() {
		return this.urlDefSource;
	}

	public void setObjectDefinitionSource(FilterInvocationDefinitionSource newSource) {
		this.urlDefSource = newSource;
	}

	public void setAccessDecisionManager(AccessDecisionManager adm) {
		this.urlAccessJudger = adm;
	}
}
