/*
 * Delegates to a Spring bean named filterChainProxy. The container-created instance looks that
 * bean up from the web application context on each request and in init and destroy. The bean holds
 * the ordered filter list set through setFilterChain. Per request, the bean chains its filters in
 * list order and ends with the container's original chain; the bean's filters share the container
 * instance's FilterConfig.
 */
package com.renrirex.iplat4j.web.filter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class FilterChainProxy implements Filter {
    /**
     * Raw list whose elements are cast to Filter. It is empty by default, so an unconfigured
     * instance passes straight to the last chain.
     */
    private List filterChain = new ArrayList(0);

    private FilterConfig filterConfig;

    /**
     * 加载配置项中的FilterChainProxy，如果没有配置则抛出异常
     * 
     * @param sc 应用上下文
     * @return 配置项中的FilterChainProxy
     * @throws ServletException 如果没找到配置项中的FilterChainProxy
     */
    protected FilterChainProxy getConfiguredFilterChainProxy(ServletContext sc) throws ServletException {
	// Throws IllegalStateException if no web application context is registered for sc; a context
	// without the bean leads to the ServletException below.
	ApplicationContext ctx = WebApplicationContextUtils.getRequiredWebApplicationContext(sc);
	if (ctx.containsBean("filterChainProxy")) {
	    return (FilterChainProxy) ctx.getBean("filterChainProxy");
	}
	throw new ServletException("No FilterChainProxy configured in applicationContext");
    }

    /**
     * Loads the configured FilterChainProxy and lets it arrange its filter
     * list into a chain, invoke each filter and then invoke the original
     * chain instance.
     * 
     * @param lastChain the original <code>FilterChain</code> to execute at
     *        the end of the configured
     *        <code>FilterChainProxy.filterChain</code>.
     */
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain lastChain) throws IOException, ServletException {
	if (!(request instanceof HttpServletRequest)) {
	    throw new ServletException("HttpServletRequest required!");
	}
	if (!(response instanceof HttpServletResponse)) {
	    throw new ServletException("HttpServletResponse required!");
	}
	HttpServletRequest httpServletRequest = (HttpServletRequest) request;
	HttpServletResponse httpServletResponse = (HttpServletResponse) response;
	// load configured filterChainProxy, will throws exception when not
	// configured.
	FilterChainProxy filterChainProxy = this.getConfiguredFilterChainProxy(httpServletRequest.getSession().getServletContext());
	// call doFilterInternal.
	filterChainProxy.doFilterInternal(httpServletRequest, httpServletResponse, lastChain);
    }

    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain lastChain) throws IOException, ServletException {
	if (!this.filterChain.isEmpty()) {
	    int size = filterChain.size();

	    // Built from the end: for filters [A, B, C], chain[2] is lastChain, chain[1] calls C with
	    // chain[2], chain[0] calls B with chain[1], and A is invoked with chain[0].
	    FilterChain[] chain = new FilterChain[size];
	    chain[size - 1] = lastChain;
	    for (int i = size - 2; i >= 0; i--) {
		// Final locals let each anonymous chain keep its own filter and successor.
		final Filter nextFilter = (Filter) this.filterChain.get(i + 1);
		final FilterChain nextChain = chain[i + 1];
		chain[i] = new FilterChain() {
		    public void doFilter(ServletRequest request, ServletResponse response) throws IOException, ServletException {
			nextFilter.doFilter(request, response, nextChain);
		    }
		};
	    }

	    Filter firstFilter = (Filter) this.filterChain.get(0);

	    // A filter that does not call doFilter on its chain stops the rest, including lastChain.
	    firstFilter.doFilter(request, response, chain[0]);
	} else {
	    lastChain.doFilter(request, response);
	}
    }

    @SuppressWarnings("unchecked")
    public void init(FilterConfig filterConfig) throws ServletException {
	this.filterConfig = filterConfig;

	// get configfilterChainProxy, will throws exception when not
	// configured.
	ServletContext sc = filterConfig.getServletContext();
	// Only the bean's filters are initialised here; this instance's own list is not used for init.
	FilterChainProxy configFilterChain = this.getConfiguredFilterChainProxy(sc);
	Iterator it = configFilterChain.filterChain.iterator();
	while (it.hasNext()) {
	    Filter filter = (Filter) it.next();
	    filter.init(filterConfig);
	}
    }

    @SuppressWarnings("unchecked")
    public void destroy() {
	// Null when init never ran, in which case there is nothing to look up.
	if (this.filterConfig != null) {
	    try {
		// get configfilterChainProxy, will throws exception when not
		// configured.
		ServletContext sc = this.filterConfig.getServletContext();
		FilterChainProxy configFilterChain = this.getConfiguredFilterChainProxy(sc);
		Iterator it = configFilterChain.filterChain.iterator();
		while (it.hasNext()) {
		    Filter filter = (Filter) it.next();
		    filter.destroy();
		}
	    } catch (ServletException e) {
		// A missing bean ends destroy quietly, without destroying any filter.
		return;
	    }

	}
    }

    /**
     * Replaces the whole list; its order is the order in which the filters run.
     */
    public void setFilterChain(List filterChain) {
	this.filterChain = filterChain;
    }
}
