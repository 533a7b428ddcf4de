package com.renrirex.vfj.info;

import javax.servlet.ServletContext;

/**
 * Stand-in for the vfj framework's ServletInfo (the vfj library is not in this tree and no registry
 * serves it): only what iplat4j calls, the servlet container's name and version.
 */
public class ServletInfo {

	private ServletContext servletContext;

	public ServletInfo(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	public String getServerInfo() {
		return servletContext.getServerInfo();
	}
}
