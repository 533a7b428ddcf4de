/*
 * Answers an unauthenticated request for a service URL with a JSON EiInfo body.
 */
package com.renrirex.iplat4j.core.security.authentication;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.parser.EiInfoParserFactory;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;

/****
 * 当请求URL是一个服务URL,由于没有登录，需要返回无权限的
 * 
 */
public class ServiceAuthenticationEntryPoint implements AuthenticationEntryPoint {
	
	@Override
	public void commence(HttpServletRequest request,
			HttpServletResponse response, AuthenticationException authException)
			throws IOException, ServletException {
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/json; charset=UTF-8");
		EiInfo outInfo = new EiInfo();
		outInfo.setStatus(-1);
		outInfo.setMsg("票据过期或请求不合法，请重新登录或获取合法权限！");
		// The body carries status -1 and a fixed message. The HTTP status is not set here, so a
		// client detects the refusal only from the status field in the body.
		String returnBody = EiInfoParserFactory.getParser("json").transform(outInfo).toString();
		response.getWriter().write(returnBody);
	}

}
