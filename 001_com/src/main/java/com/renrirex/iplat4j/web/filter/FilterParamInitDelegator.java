/*
 * Wraps a servlet filter that Spring creates. afterPropertiesSet instantiates the wrapped filter
 * from filterClass. init merges the container's init parameters into initParams and hands the
 * wrapped filter a config backed by that merged set. doFilter and destroy simply forward to it.
 * Spring must call afterPropertiesSet before the container calls init, doFilter or destroy,
 * because filter stays null until then.
 */
package com.renrirex.iplat4j.web.filter;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.springframework.beans.factory.InitializingBean;

/**
 * 主要是对web.xml的<filter>节点元素中的Filter可以增加<init-param>参数的一个代理，如：
 * <filter>
 * 	  <filter-name>SSOFilter</filter-name>
 * 	  <filter-class>com.renrirex.iplat4j.web.filter.FilterParamInitDelegator</filter-class>
 * </filter>
 * 
 * 然后，applicationContext.xml中增加一个FilterParamInitDelegator对应的bean. 例如：
 * <bean name="SSOFilter" class="com.renrirex.iplat4j.web.filter.FilterParamInitDelegator">
 * 	  <property name="filterClass" value="com.renrirex.iplat4j.web.filter.SSOFilter" />
 *   <property name="initParams">
 *     <value>
 *       isEnable=true
 *     </value>
 *   </property>
 * </bean>
 * 
 * 本代理类在被代理Filter初始化时，将web.xml中的参数与bean中配置的参数合并后提供给该Filter。
 * 
 */
public class FilterParamInitDelegator implements Filter, InitializingBean {
	private Properties initParams = new Properties();
	private Class filterClass;
	private Filter filter;

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		filter.doFilter(request, response, chain);
	}

	public void init(final FilterConfig filterConfig) throws ServletException {
		// Container parameters are written into the same Properties the bean supplied, so that
		// object is changed in place and a name set in both places takes the web.xml value.
		Enumeration names = filterConfig.getInitParameterNames();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			String param = filterConfig.getInitParameter(name);
			initParams.setProperty(name, param);
		}

		filter.init(new FilterConfig() {
			public String getFilterName() {
				return filterConfig.getFilterName();
			}

			public String getInitParameter(String name) {
				// Every parameter lookup goes to the merged set, so the wrapped filter sees both
				// sources under one config.
				return initParams.getProperty(name);
			}

			public Enumeration getInitParameterNames() {
				// keys() lists only entries stored directly in initParams; defaults of a
				// Properties built with a parent are not listed.
				return initParams.keys();
			}

			public ServletContext getServletContext() {
				return filterConfig.getServletContext();
			}

		});
	}

	public void destroy() {
		filter.destroy();
	}

	public void setInitParams(Properties initParams) {
		this.initParams = initParams;
	}

	public void setFilterClass(Class filterClass) {
		this.filterClass = filterClass;
	}

	public void afterPropertiesSet() throws Exception {
		// newInstance needs an accessible no-argument constructor. If filterClass was never set,
		// this throws NullPointerException and bean creation fails.
		filter = (Filter) filterClass.newInstance();
	}
}
