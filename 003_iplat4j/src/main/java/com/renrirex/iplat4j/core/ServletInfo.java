/*
 * Holds the servlet context passed in at construction and answers the server-info query straight
 * from it; the context cannot be replaced afterwards.
 */
package com.renrirex.iplat4j.core;

import javax.servlet.ServletContext;

/**
 * 当前Web容器的信息
 */
public class ServletInfo {

	private final ServletContext servletContext;

	public ServletInfo(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	/**
	 * 容器名称及版本，如 jetty/10.0.x
	 */
	public String getServerInfo() {
		return servletContext.getServerInfo();
	}
}
