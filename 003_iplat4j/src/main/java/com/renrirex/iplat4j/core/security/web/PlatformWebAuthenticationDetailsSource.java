/*
 * Builds PlatformWebAuthenticationDetails for each login request and fills in the authentication
 * type from p_authen, the client address from WebUtils, the user-agent header, and the server
 * endpoint.
 */
package com.renrirex.iplat4j.core.security.web;

import com.renrirex.iplat4j.core.web.WebUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.web.authentication.WebAuthenticationDetails;
import org.springframework.security.web.authentication.WebAuthenticationDetailsSource;

public class PlatformWebAuthenticationDetailsSource extends
		WebAuthenticationDetailsSource {

	@Override
	public WebAuthenticationDetails buildDetails(HttpServletRequest context) {
		PlatformWebAuthenticationDetails details = new PlatformWebAuthenticationDetails(context);
		
		details.setAuthenticationType(context.getParameter("p_authen"));
		details.setClientIpAddress(WebUtils.getRemoteAddr(context));
		details.setUserAgent(context.getHeader("user-agent"));
		
		// Recomputed here, overwriting the value the constructor set; if the local host cannot be
		// resolved, the endpoint becomes localhost rather than empty.
		String loginEndInfo = "localhost";
		try {
			InetAddress addr = InetAddress.getLocalHost();
			String ip = addr.getHostAddress().toString(); //获取本机ip
			loginEndInfo = ip + ":" + context.getLocalPort() + context.getContextPath(); //拼接本机ip、端口和上下文路径
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
		}
        details.setLoginEndInfo(loginEndInfo);

		return details;
	}

}
