/*
 * A container-registered instance delegates every request to the Spring bean "filterChainProxy",
 * which it looks up from the web application context. That bean holds the filter list set through
 * setFilterChain and builds, per request, a chain that runs those filters in list order and ends
 * in the container's own chain. init and destroy are passed on to the bean's filters. A missing
 * bean raises ServletException.
 */
package com.renrirex.iplat4j.core.web.filter;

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

/**
 * FilterChainProxy代理类，实现filter的链式调用
 * 
 */
public class FilterChainProxy implements Filter {
    /**
     * Raw list whose entries are cast to Filter on use; it is empty by default, so an unconfigured
     * bean passes requests straight to lastChain.
     */
    private List filterChain = new ArrayList(0);
    private FilterConfig filterConfig;

    public FilterChainProxy() {
    }

    protected FilterChainProxy getConfiguredFilterChainProxy(ServletContext sc) throws ServletException {
        ApplicationContext ctx = WebApplicationContextUtils.getRequiredWebApplicationContext(sc);

        if (ctx.containsBean("filterChainProxy")) {
            return (FilterChainProxy) ctx.getBean("filterChainProxy");
        } else {
            throw new ServletException("No FilterChainProxy configured in applicationContext");
        }
    }

    public void doFilter(ServletRequest request, ServletResponse response, final FilterChain lastChain) throws IOException, ServletException {
        if (!(request instanceof HttpServletRequest)) {
            throw new ServletException("HttpServletRequest required!");
        } else if (!(response instanceof HttpServletResponse)) {
            throw new ServletException("HttpServletResponse required!");
        } else {
            HttpServletRequest httpServletRequest = (HttpServletRequest) request;
            HttpServletResponse httpServletResponse = (HttpServletResponse) response;

            // getSession() creates an HTTP session when the request has none, only to reach the
            // ServletContext; the lookup runs on every request.
            FilterChainProxy filterChainProxy = getConfiguredFilterChainProxy(httpServletRequest.getSession().getServletContext());
            filterChainProxy.doFilterInternal(httpServletRequest, httpServletResponse, lastChain);
        }
    }

    /**
     * 如果filter列表为空，则调用正常lastChain
     * 构造FilterChain数组
     * 
     * @param request
     * @param response
     * @param lastChain
     * @throws IOException
     * @throws ServletException
     */
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, final FilterChain lastChain) throws IOException, ServletException {
        if (this.filterChain.isEmpty()) {
            lastChain.doFilter(request, response);
        } else {
            // The chain is built from the back. With filters [A,B,C]: last=2 and
            // chain[2]=lastChain; chain[1] calls C with chain[2]; chain[0] calls B with chain[1].
            // A then runs with chain[0], giving A→B→C→lastChain.
            int size = this.filterChain.size();
            FilterChain[] chain = new FilterChain[size];
            // 最后一个链接为lastChain
            final int last = size - 1;
            chain[last] = lastChain;

            for (int i = last - 1; i >= 0; i--) {
                // The final locals are captured per iteration, so each anonymous link keeps its
                // own filter and successor.
                final Filter nextFilter = (Filter) this.filterChain.get(i + 1);
                final FilterChain nextChain = chain[i + 1];
                chain[i] = new FilterChain() {
                    public void doFilter(ServletRequest request, ServletResponse response) throws IOException, ServletException {
                        // 调用下一个filter
                        nextFilter.doFilter(request, response, nextChain);
                    }
                };
            }

            Filter firstFilter = (Filter) this.filterChain.get(0);
            firstFilter.doFilter(request, response, chain[0]);
        }
    }

    public void init(FilterConfig filterConfig) throws ServletException {
        // Kept so destroy can look the bean up again; while it is null, destroy does nothing.
        this.filterConfig = filterConfig;

        ServletContext sc = filterConfig.getServletContext();
        // Every filter of the bean is initialised with this proxy's FilterConfig, so they all
        // share its init parameters.
        FilterChainProxy configFilterChain = getConfiguredFilterChainProxy(sc);
        Iterator it = configFilterChain.filterChain.iterator();
        while (it.hasNext()) {
            Filter filter = (Filter) it.next();
            filter.init(filterConfig);
        }
    }

    public void destroy() {
        if (filterConfig != null) {
            try {
                ServletContext sc = filterConfig.getServletContext();
                FilterChainProxy configFilterChain = getConfiguredFilterChainProxy(sc);
                Iterator it = configFilterChain.filterChain.iterator();
                while (it.hasNext()) {
                    Filter filter = (Filter) it.next();
                    filter.destroy();
                }
            } catch (ServletException e) {
                // 容器中获取不到FilterChainProxy，无法进行destroy调用
            }
        }
    }

    /**
     * Replaces the list outright; the list's order is the order in which the filters run.
     */
    public void setFilterChain(List filterChain) {
        this.filterChain = filterChain;
    }
}
