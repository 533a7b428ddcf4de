/*
 * Chooses where to send a user after a successful login. The default target is a configured
 * property or /index.jsp; for p_authen logins naming PlatAuth or Trust, it is the current request
 * path instead. That value is left in a request attribute, and determineTargetUrl substitutes it
 * for the superclass's own default. A request saved before login takes priority, unless the
 * handler always uses the default or the request names an explicit target URL parameter.
 */
package com.renrirex.iplat4j.core.security.authentication;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.security.web.PlatformWebAuthenticationDetails;
import com.renrirex.iplat4j.core.web.controller.DispatchHandler;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationSuccessHandler;
import org.springframework.security.web.savedrequest.HttpSessionRequestCache;
import org.springframework.security.web.savedrequest.RequestCache;
import org.springframework.security.web.savedrequest.SavedRequest;
import org.springframework.util.StringUtils;

public class PlatSavedRequestAwareAuthenticationSuccessHandler extends
		SimpleUrlAuthenticationSuccessHandler {
	protected final Log logger = LogFactory.getLog(this.getClass());
	private final String projectEnameUppercase = FrameworkInfo.getProjectEname().toUpperCase();
	private RequestCache requestCache = new HttpSessionRequestCache();
	private Boolean isBdas = null;
	/**
	 * Named after the class; carries the computed default from onAuthenticationSuccess to
	 * determineTargetUrl within one request.
	 */
	private static final String DEFAULT_TARGET_URL_ATTRIBUTE = PlatSavedRequestAwareAuthenticationSuccessHandler.class.getName() + ".defaultTargetUrl";

	@Override
	public void onAuthenticationSuccess(HttpServletRequest request,
			HttpServletResponse response, Authentication authentication)
			throws ServletException, IOException {
		SavedRequest savedRequest = requestCache.getRequest(request, response);
		// StringUtils.isEmpty treats a missing property and an empty value alike.
		String defaultTargetUrl = PlatApplicationContext.getProperty("iplat.core.security.filter.authentication.defaultTargetUrl");
		if (StringUtils.isEmpty(defaultTargetUrl)) {
			defaultTargetUrl = "/index.jsp";
		}
		
		//如果是认证是sso
		try {
			// A details object of another type, or null details, makes the cast or the call throw;
			// the exception is only logged as a warning and login continues.
			String authenType = ((PlatformWebAuthenticationDetails)authentication.getDetails()).getAuthenticationType();
			if (authenType!= null) {
				DispatchHandler.setSsoSession(request);
			}
			} catch (Exception e) {
				logger.warn(e.getMessage());
			}
			
		if(request.getParameter("p_authen")!=null && (request.getParameter("p_authen").contains("PlatAuth")||request.getParameter("p_authen").contains("Trust"))){
			logger.info("******");
			logger.info("request.getContextPath()=" + request.getContextPath());
			logger.info("request.getServletPath()=" + request.getServletPath());
			logger.info("request.getRequestURI()=" + request.getRequestURI());
			logger.info("******");
			// Drops the context path, e.g. /app/web/EU01 under context /app gives /web/EU01.
			StringBuilder urlBuilder = new StringBuilder(
					request.getRequestURI().substring(request.getContextPath().length()));
			// Query parameters are kept only when more than three names are present. Keys starting
			// with p_ are skipped, and getParameter gives only the first value of each. E.g. three
			// p_ keys plus pageId=X give /web/EU01?pageId=X; three names or fewer give the bare
			// path.
			if (request.getParameterMap().keySet().size() > 3) {
				int paraCount = 0;
				for (String key : request.getParameterMap().keySet()) {
					if (!key.startsWith("p_")) { // 排除p_开头的authen参数
						if (0 == (paraCount)) {
							urlBuilder.append("?");
						} else {
							urlBuilder.append("&");
						}
						paraCount++;
						urlBuilder.append(key).append("=").append(request.getParameter(key));
					}
				}
			}
			defaultTargetUrl = urlBuilder.toString();
		}
		request.setAttribute(DEFAULT_TARGET_URL_ATTRIBUTE, defaultTargetUrl);
		// Without a saved request, the superclass redirects through the overridden
		// determineTargetUrl, which picks up the attribute.
		if (savedRequest == null) {
			super.onAuthenticationSuccess(request, response, authentication);

			return;
		}
		String targetUrlParameter = getTargetUrlParameter();
		// The saved request is discarded when the default must always be used or the request names
		// an explicit target.
		if (isAlwaysUseDefaultTargetUrl()
				|| (targetUrlParameter != null && StringUtils.hasText(request
						.getParameter(targetUrlParameter)))) {
			requestCache.removeRequest(request, response);
			super.onAuthenticationSuccess(request, response, authentication);

			return;
		}

		// Otherwise clears the session's authentication error attributes and returns to the URL
		// the user first asked for.
		clearAuthenticationAttributes(request);

		// Use the DefaultSavedRequest URL
		String targetUrl = savedRequest.getRedirectUrl();
		logger.debug("Redirecting to DefaultSavedRequest Url: " + targetUrl);
		getRedirectStrategy().sendRedirect(request, response, targetUrl);
	}

	/**
	 * Returns the attribute whenever the superclass result equals its configured defaultTargetUrl,
	 * which covers both its fallback and the always-use-default case; any other URL the superclass
	 * resolved, such as a target parameter, is kept.
	 */
	@Override
	protected String determineTargetUrl(HttpServletRequest request,
			HttpServletResponse response) {
		String targetUrl = super.determineTargetUrl(request, response);
		Object requestDefaultTargetUrl = request.getAttribute(DEFAULT_TARGET_URL_ATTRIBUTE);
		if (requestDefaultTargetUrl != null && getDefaultTargetUrl().equals(targetUrl)) {
			return (String) requestDefaultTargetUrl;
		}
		return targetUrl;
	}

	public void setRequestCache(RequestCache requestCache) {
		this.requestCache = requestCache;
	}

}
