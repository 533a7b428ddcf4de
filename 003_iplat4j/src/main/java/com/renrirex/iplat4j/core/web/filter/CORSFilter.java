/*
 * Applies CORS rules to servlet traffic. doFilter sends each HTTP request carrying Origin, method
 * OPTIONS and Access-Control-Request-Method to handlePreflightRequest, which checks origin, then
 * method, then each requested header, and answers with either an error or the allow headers
 * without calling the rest of the chain. Other requests with an allowed Origin get Allow-Origin,
 * Vary and optional credential and expose headers, then continue down the chain. Requests with no
 * Origin, or with a refused one, pass through unchanged. The rule lists start empty and are filled
 * only by configure, so until it runs every origin is refused.
 */
package com.renrirex.iplat4j.core.web.filter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

/**
 * Filter for cors.
 *
 */
public class CORSFilter implements Filter, InitializingBean {
	
	private static final Logger logger = LogManager.getLogger(CORSFilter.class);
	
	private static String KEY_MAX_AGE = "maxAge";

	
	/**
	 * Compared case-insensitively; a "*" entry matches any non-null origin and also suppresses the
	 * credentials header.
	 */
	private List<String> allowOrigins = new ArrayList<String>();
  
	/**
	 * Stored upper-case by allowMethod so that matching ignores case; "*" permits any method.
	 */
	private List<String> allowMethods = new ArrayList<String>();
  
	/**
	 * Stored upper-case; when this list is empty, requested headers are not checked at all.
	 */
	private List<String> allowHeaders = new ArrayList<String>();
  
	private boolean allowCredentials = false;
  
	private List<String> exposeHeaders = new ArrayList<String>();
	
	/**
	 * Zero or negative means no Access-Control-Max-Age header is sent.
	 */
	private int maxAge = 0;
	
    /**
     *  process cors preflight request.
     *
     * @param httpServletRequest
     * @param httpServletResponse
     */
	public void handlePreflightRequest(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
		
		//process cors origin.
		final String origin = httpServletRequest.getHeader("Origin");
	    // Origin is checked first, so a bad origin gets 403 even if the method would also fail.
	    if (!isOriginAllowed(origin)) {
	      //deny preflight request
	    	createErrorResponse(httpServletRequest, httpServletResponse, "Origin not allowed.", HttpServletResponse.SC_FORBIDDEN);
	    	return;
	    }
	    
	    // Upper-cased so a requested "get" matches a configured "GET".
	    final String method = StringUtils.upperCase(httpServletRequest.getHeader("Access-Control-Request-Method"));
	    if (!isMethodAllowed(method)) {
	      //deny preflight request
	    	createErrorResponse(httpServletRequest, httpServletResponse, "Method not allowed.", HttpServletResponse.SC_METHOD_NOT_ALLOWED);
	    	return;
	    }
	    
	    if (!allowHeaders.isEmpty() && httpServletRequest.getHeader("Access-Control-Request-Headers") != null) {
	        // Splitting "x-a, X-B" yields "x-a" and " X-B"; isHeaderAllowed trims and upper-cases
	        // each to "X-A" and "X-B". The first refused header ends the loop with 403.
	        final String[] headers = httpServletRequest.getHeader("Access-Control-Request-Headers").split(",");
	        for (String header : headers) {
	          if (!isHeaderAllowed(header)) {
	            //deny preflight request
	        	  createErrorResponse(httpServletRequest, httpServletResponse, "Header not allowed.", HttpServletResponse.SC_FORBIDDEN);
	        	  return;
	          }
	        }
	      }

	    // Prepare preflight response
	    createPreflightResponse(httpServletRequest, httpServletResponse);
	}
	
    /**
     * process cors request.
     *
     * @param httpServletRequest
     * @param httpServletResponse
     */
	public void handleRequest(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
		
		//process cors origin.
		httpServletResponse.setHeader("Access-Control-Allow-Origin", httpServletRequest.getHeader("Origin"));
		
	    // Appends Origin so caches keep responses apart per origin; for example, a request Vary of
	    // "Accept" becomes "Accept, Origin".
	    String vary = httpServletRequest.getHeader("Vary") != null ? httpServletRequest.getHeader("Vary") + ", Origin" : "Origin";
	    httpServletResponse.setHeader("Vary", vary);
	    
	    // Credentials are advertised only when enabled and no wildcard origin is configured.
	    if(allowCredentials && !allowOrigins.contains("*")) {
	    	httpServletResponse.setHeader("Access-Control-Allow-Credentials", "true");
	    } 
	    
	    if (!exposeHeaders.isEmpty()) {
	    	//process exposeHeaders
	    	httpServletResponse.setHeader("Access-Control-Expose-Headers", String.join(", ", exposeHeaders));
	    }

	}

	
	public boolean isCorsRequest(HttpServletRequest httpServletRequest) {
		return httpServletRequest.getHeader("Origin") != null;
	}
	
	public boolean isPreflightRequest(HttpServletRequest httpServletRequest) {
	    // All three conditions are needed; a plain OPTIONS request without
	    // Access-Control-Request-Method is treated as an ordinary CORS request.
	    return isCorsRequest(httpServletRequest) &&
	        "OPTIONS".equalsIgnoreCase(httpServletRequest.getMethod()) &&
	        httpServletRequest.getHeader("Access-Control-Request-Method") != null;
	}
	
	public boolean isRequestAllowed(HttpServletRequest httpServletRequest) {
		return isOriginAllowed(httpServletRequest.getHeader("Origin"));
	}
	
	/**
	 * Each key is optional. A list containing "*" replaces the field with just "*"; otherwise
	 * entries are appended to the current list, so a second call adds to, rather than replaces,
	 * earlier values. Values are cast unchecked, so a wrong type throws ClassCastException.
	 */
	protected void configure(Map<String, Object> config) {
		if(config.get("allowOrigins") != null) {
			if(((List<String>)config.get("allowOrigins")).contains("*")) {
				allowOrigins = new ArrayList<String>();
				allowOrigins.add("*");
			} else {
				for(String origin : (List<String>)config.get("allowOrigins")) {
					allowOrigin(origin);
				}
			}
		}
		
		if(config.get("allowHeaders") != null) {
			if(((List<String>)config.get("allowHeaders")).contains("*")) {
				allowHeaders = new ArrayList<String>();
				allowHeaders.add("*");
			} else {
				for(String header : (List<String>)config.get("allowHeaders")) {
					allowHeader(header);
				}
			}
		}
		
		if(config.get("allowMethods") != null) {
			if(((List<String>)config.get("allowMethods")).contains("*")) {
				allowMethods = new ArrayList<String>();
				allowMethods.add("*");
			} else {
				for(String method : (List<String>)config.get("allowMethods")) {
					allowMethod(method);
				}
			}
		}

		if(config.get("allowCredentials") != null) {
			allowCredentials = (Boolean) config.get("allowCredentials");
		}
		
		if(config.get("exposeHeaders") != null) {
			// Expose headers are stored lower-case and have no wildcard handling.
			for(String header : (List<String>)config.get("exposeHeaders")) {
				exposeHeader(header);
			}
		}
		
		if(config.get(KEY_MAX_AGE) != null) {
			// The value must be an Integer; a Long or String here throws ClassCastException.
			maxAge = (Integer) config.get(KEY_MAX_AGE);
		}
	}
	
	
	protected void createPreflightResponse(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
		// Echoes the request's own origin rather than "*"; only reached after isOriginAllowed
		// passed.
		httpServletResponse.setHeader("Access-Control-Allow-Origin", httpServletRequest.getHeader("Origin"));
		if(allowCredentials && !allowOrigins.contains("*")) {
			httpServletResponse.setHeader("Access-Control-Allow-Credentials", "true");
		}
		
		if (maxAge > 0) {
			httpServletResponse.setHeader("Access-Control-Max-Age", String.valueOf(maxAge));
		}
		
		// Joins the configured entries, for example ["GET", "POST"] becomes "GET, POST"; a
		// wildcard configuration sends "*".
		final String allowMethodsString = allowMethods == null ? 
				StringUtils.upperCase(httpServletRequest.getHeader("Access-Control-Request-Method")) : String.join(", ", allowMethods);
		
		httpServletResponse.setHeader("Access-Control-Allow-Methods", allowMethodsString);
			
		
	    final String allowHeadersString = allowHeaders == null ? 
	    		StringUtils.upperCase(httpServletRequest.getHeader("Access-Control-Request-Headers")) : String.join(", ", allowHeaders);
	    		
	    httpServletResponse.setHeader("Access-Control-Allow-Headers", allowHeadersString);
	}
	
	/**
	 * Sets the status before writing the plain-text body. An IOException is only logged, so the
	 * caller still returns normally with the status already set.
	 */
	protected void createErrorResponse(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, String content, int status) {
		httpServletResponse.setStatus(status);
		
		try {
			httpServletResponse.getWriter().print(content);
		} catch (IOException e) {
			logger.error("["+e.getCause()+"]["+e.getMessage()+"]:"+e.getStackTrace());
		}
	}
  
	protected void allowOrigin(String ip) {
		allowOrigins.add(ip);
	}
	
	protected void allowMethod(String method) {
		allowMethods.add(StringUtils.upperCase(method));
	}
	
	protected void allowHeader(String header) {
		allowHeaders.add(StringUtils.upperCase(header));
	}
  
	protected void exposeHeader(String header) {
		exposeHeaders.add(StringUtils.lowerCase(header));
	}
	
	protected boolean isOriginAllowed(String origin) {
		// A missing Origin header is refused here, which also keeps null from reaching the
		// case-insensitive comparison.
		if (origin == null) {
			return false;
		}
		for (String allowed : allowOrigins) {
			if ("*".equals(allowed) || StringUtils.equalsIgnoreCase(allowed, origin)) {
				return true;
			}
		}
		return false;
	}
  
	protected boolean isMethodAllowed(String method) {
		// A null method upper-cases to null and fails unless "*" is configured.
		return allowMethods.contains("*") || allowMethods.contains(StringUtils.upperCase(method));
	}
	
	protected boolean isHeaderAllowed(String header) {
		// The trim removes spaces left by the comma split in handlePreflightRequest.
		return allowHeaders.contains("*") || allowHeaders.contains(StringUtils.upperCase(StringUtils.trim(header)));
	}

	/**
	 * Empty: no settings are read from FilterConfig.
	 */
	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {
		HttpServletResponse httpServletResponse;
		HttpServletRequest httpServletRequest;
		//requests other than HTTP are passed through.
		if(servletRequest instanceof HttpServletRequest && servletResponse instanceof HttpServletResponse) {
			httpServletResponse = (HttpServletResponse)servletResponse;
			httpServletRequest = (HttpServletRequest)servletRequest;
		} else {
			// Non-HTTP traffic skips every CORS step.
			filterChain.doFilter(servletRequest, servletResponse);
			return;
		}
		
		//if preflightRequest then process preflight request.
		if(isPreflightRequest(httpServletRequest)) {
			handlePreflightRequest(httpServletRequest, httpServletResponse);
			// Preflights end here, so later filters and the target servlet never see them.
			return;
		}
		
		//if corRequest, then process the response and do call next filter.
		if(isCorsRequest(httpServletRequest) && isRequestAllowed(httpServletRequest)) {
			handleRequest(httpServletRequest, httpServletResponse);
		}
	    
		// Runs after handleRequest, so the CORS headers are set before the downstream code can
		// commit the response.
		filterChain.doFilter(servletRequest, servletResponse);
	}

	@Override
	public void destroy() {
	}
	
	@Override
	public void afterPropertiesSet() throws Exception {
	}
}
