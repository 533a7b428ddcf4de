/*
 * Servlet filter that, for every request, fills the logging context with the current user name and
 * client address, records the requested URI through the platform message logger, and then passes
 * the request down the chain. The context is cleared once the rest of the chain returns or throws,
 * so values from one request don't reach the next request handled by the same thread.
 */
package com.renrirex.iplat4j.security.log;

import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.el.PlatMessageLogger;
import com.renrirex.iplat4j.logging.LoggerContext;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.acegisecurity.Authentication;
import org.acegisecurity.context.SecurityContextHolder;

public class LoggerContextInitializingFilter implements Filter 
{
    public void init(FilterConfig config) throws ServletException {}

    public void destroy() {}

    
    public void doFilter(ServletRequest request, ServletResponse response,FilterChain chain) throws IOException, ServletException
    {
        // get current user
        Authentication authen=SecurityContextHolder.getContext().getAuthentication();
        // With no authentication in the security context, the placeholder "N/A" is logged as the
        // user.
        if (authen == null) 
            LoggerContext.put("LOG_USER", "N/A");
        else 
        	LoggerContext.put("LOG_USER", authen.getName());
        LoggerContext.put("LOG_IP", UserSession.getRemoteAddr(request));
        LoggerFactory.getLogger(LoggerContextInitializingFilter.class);
		// The cast assumes the filter only sees HTTP requests; any other request type fails here
		// with a ClassCastException.
		HttpServletRequest httpRequest=(HttpServletRequest) request;
        String url=httpRequest.getRequestURI();
        PlatMessageLogger.logAuthPageInfo(url);
        
        if(chain!=null){
            try
            {
                chain.doFilter(request, response);
            }
            finally
            {
                LoggerContext.clear();
            }
        }
    }

}
