/*
 * Handles Spring Security access-denied events by storing a message key, a readable message built
 * from the request URI and query string, and the root-cause text as request attributes, then
 * forwarding server-side to the configured warning page.
 */
package com.renrirex.iplat4j.core.security.web;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.web.access.AccessDeniedHandler;

public class PlatformAccessDeniedHandler implements AccessDeniedHandler {

	private String accessWarningUrl;
	
	public PlatformAccessDeniedHandler(String accessWarningUrl) {
		this.accessWarningUrl = accessWarningUrl;
	}

	public void setAccessWarningUrl(String accessWarningUrl) {
		this.accessWarningUrl = accessWarningUrl;
	}

	@Override
	public void handle(HttpServletRequest request,
			HttpServletResponse response,
			AccessDeniedException accessDeniedException) throws IOException,
			ServletException {
		request.setAttribute("iplat_msgKey", "ES001");
		// 传递"业务错误关键字"及提示信息，并转发到accessWarningUrl
		request.setAttribute("iplat_msg", "对不起,您没有访问的权限:"+request.getRequestURI()+"; 查询条件:"+request.getQueryString());
		request.setAttribute("iplat_msgDetail", ExceptionUtils.getRootCauseMessage(accessDeniedException));
		// This is a forward, not a redirect, so the attributes set above stay on the same request
		// for the warning page to read.
		request.getRequestDispatcher(accessWarningUrl).forward(request, response);
	}

}
