/*
 * Works out the client IP address for a request. It reads a forwarding header whose name comes
 * from platform properties, or "X-Forward-For" when none is set. If that header is blank it falls
 * back to the container's remote address, and it can keep only the first comma-separated entry. A
 * request that is not an HTTP request yields "N/A".
 */
package com.renrirex.iplat4j.core.web;

import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * Web公用工具类
 * 
 *
 */
public abstract class WebUtils {

	private static final String KEY_IP_FORWARD_HEADER_NAME = "iplat.core.ipForwardHeaderName";
	private static final String KEY_IP_SPLIT = "iplat.core.ipForwardSplit";

	/**
	 * 获取客户端IP地址.
	 * 支持多级反向代理
	 * 
	 * @param request
	 * @return ip address
	 */
	public static String getRemoteAddr(ServletRequest request) {
		String headerName = "";
		// The key is checked first, so a missing property leaves headerName blank and the default
		// header name is used.
		if (PlatApplicationContext.getAllProperties().containsKey(KEY_IP_FORWARD_HEADER_NAME)) {
			headerName = PlatApplicationContext.getProperty(KEY_IP_FORWARD_HEADER_NAME);
		}
		headerName = StringUtils.isNotBlank(headerName) ? headerName : "X-Forward-For";
		String ip = null;
		if(request instanceof HttpServletRequest){
			ip = ((HttpServletRequest)request).getHeader(headerName);
			if (StringUtils.isBlank(ip)) {
				ip = request.getRemoteAddr();
			} else {
				String split = PlatApplicationContext.getProperty(KEY_IP_SPLIT);
				if ("true".equals(split)) {
					// 根据约定，多级反向代理ip地址之间以逗号分割，取第一个ip作为真实的ip地址
					ip = ip.split(",")[0].trim();
				}
			}
		} else {
			ip = "N/A";
		}
		return ip;
	}
}
