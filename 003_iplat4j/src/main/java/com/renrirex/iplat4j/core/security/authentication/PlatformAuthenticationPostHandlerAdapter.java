/*
 * Registers one bean as Spring Security's session strategy, success handler and failure handler,
 * and fans each callback out to lists of delegates. afterPropertiesSet scans the application
 * context for beans of the three platform callback types and merges them into any injected lists,
 * skipping duplicates. The three plain Spring delegate lists come only from setters. Spring calls
 * setApplicationContext before afterPropertiesSet, and the callbacks need afterPropertiesSet to
 * have run, because they iterate the platform lists without null checks.
 */
package com.renrirex.iplat4j.core.security.authentication;

import com.renrirex.iplat4j.core.security.AuthenticationPostHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.authentication.session.SessionAuthenticationException;
import org.springframework.security.web.authentication.session.SessionAuthenticationStrategy;

public class PlatformAuthenticationPostHandlerAdapter implements
        SessionAuthenticationStrategy, AuthenticationSuccessHandler, AuthenticationFailureHandler, InitializingBean, ApplicationContextAware {

    /**
     * Filled from the setter, from the context scan, or from both.
     */
    private List<AuthenticationPostHandler> authenticationPostHandlers;

    /**
     * Has no setter; afterPropertiesSet is the only place this list is filled.
     */
    private List<PlatformSessionAuthenticationStrategy> platformSessionAuthenticationStrategies;

    private List<PlatformAuthenticationPostHandler> platformAuthenticationPostHandlers;

    private ApplicationContext applicationContext;

    /**
     * These three lists come only from setters and may stay null, in which case their loops are
     * skipped.
     */
    private List<SessionAuthenticationStrategy> sessionAuthenticationStrategies;
    private List<AuthenticationSuccessHandler> authenticationSuccessHandlers;
    private List<AuthenticationFailureHandler> authenticationFailureHandlers;
    
    public void afterPropertiesSet() throws Exception {
        // Keys are bean names; only the values are used.
        Map<String, AuthenticationPostHandler> handlers = applicationContext.getBeansOfType(AuthenticationPostHandler.class);

        // A null list takes every bean found. An injected list gets the beans not already in it,
        // compared by equals, appended in place, so it must accept add. E.g. injected [A] with
        // beans A and B gives [A, B], injected entries first.
        if (authenticationPostHandlers == null) {
            authenticationPostHandlers = new ArrayList<AuthenticationPostHandler>(handlers.values());
        } else {
            for (Map.Entry<String, AuthenticationPostHandler> entry : handlers.entrySet()) {
                AuthenticationPostHandler handler = entry.getValue();
                if (!authenticationPostHandlers.contains(handler)) {
                    authenticationPostHandlers.add(handler);
                }
            }
        }

        // Same merge rule as for post handlers.
        Map<String, PlatformSessionAuthenticationStrategy> platStrategies = applicationContext.getBeansOfType(PlatformSessionAuthenticationStrategy.class);
        if (platformSessionAuthenticationStrategies == null) {
            platformSessionAuthenticationStrategies = new ArrayList<PlatformSessionAuthenticationStrategy>(platStrategies.values());
        } else {
            for (Map.Entry<String, PlatformSessionAuthenticationStrategy> entry : platStrategies.entrySet()) {
                PlatformSessionAuthenticationStrategy strategy = entry.getValue();
                if (!platformSessionAuthenticationStrategies.contains(strategy)) {
                    platformSessionAuthenticationStrategies.add(strategy);
                }
            }
        }

        // Same merge rule again, for platform post handlers.
        Map<String, PlatformAuthenticationPostHandler> platHandlers = applicationContext.getBeansOfType(PlatformAuthenticationPostHandler.class);
        if (platformAuthenticationPostHandlers == null) {
            platformAuthenticationPostHandlers = new ArrayList<PlatformAuthenticationPostHandler>(platHandlers.values());
        } else {
            for (Map.Entry<String, PlatformAuthenticationPostHandler> entry : platHandlers.entrySet()) {
                PlatformAuthenticationPostHandler handler = entry.getValue();
                if (!platformAuthenticationPostHandlers.contains(handler)) {
                    platformAuthenticationPostHandlers.add(handler);
                }
            }
        }

    }

    /**
     * Spring calls this before afterPropertiesSet, which needs the context for its bean scans.
     */
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    /**
     * An injected list is kept and extended in place by afterPropertiesSet.
     */
    public void setAuthenticationPostHandlers(List<AuthenticationPostHandler> authenticationPostHandlers) {
        this.authenticationPostHandlers = authenticationPostHandlers;
    }

    public void setPlatformAuthenticationPostHandlers(
            List<PlatformAuthenticationPostHandler> platformAuthenticationPostHandlers) {
        this.platformAuthenticationPostHandlers = platformAuthenticationPostHandlers;
    }

    public void setSessionAuthenticationStrategies(
            List<SessionAuthenticationStrategy> sessionAuthenticationStrategies) {
        this.sessionAuthenticationStrategies = sessionAuthenticationStrategies;
    }

	public void setAuthenticationSuccessHandlers(List<AuthenticationSuccessHandler> authenticationSuccessHandlers) {
		this.authenticationSuccessHandlers = authenticationSuccessHandlers;
	}

	public void setAuthenticationFailureHandlers(List<AuthenticationFailureHandler> authenticationFailureHandlers) {
		this.authenticationFailureHandlers = authenticationFailureHandlers;
	}

	/**
	 * Spring strategies run first, in list order, then the platform strategies; an exception from
	 * any strategy stops the rest.
	 */
	public void onAuthentication(Authentication authentication,
			                     HttpServletRequest request, 
			                     HttpServletResponse response)
			     throws SessionAuthenticationException {
    	
		if(sessionAuthenticationStrategies != null){
			for (SessionAuthenticationStrategy strategy : sessionAuthenticationStrategies) {
				strategy.onAuthentication(authentication, request, response);
			}
		}
        for (PlatformSessionAuthenticationStrategy strategy : platformSessionAuthenticationStrategies) {
            try {
                strategy.onAuthentication(authentication, request, response);
            } catch (IOException e) {
                throw new SessionAuthenticationException(e.getMessage());
            } catch (ServletException e) {
                throw new SessionAuthenticationException(e.getMessage());
            }
        }
    }

    /**
     * Three groups run in order: Spring success handlers; each AuthenticationPostHandler, with the
     * Authentication as user and success true; then each platform handler. A redirect written by
     * an earlier handler does not stop the later ones; only an exception ends the run.
     */
    public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication)
            throws ServletException, IOException {
    	if(authenticationSuccessHandlers != null){
			for (AuthenticationSuccessHandler handler : authenticationSuccessHandlers) {
				handler.onAuthenticationSuccess(request, response, authentication);
			}
		}
        for (AuthenticationPostHandler handler : authenticationPostHandlers) {
            handler.handle(request, response, authentication, true);
        }
        for (PlatformAuthenticationPostHandler handler : platformAuthenticationPostHandlers) {
            handler.onAuthenticationSuccess(request, response, authentication);
        }
    }

    /**
     * Mirrors the success path: the AuthenticationException is passed as the user argument with
     * success false, and as the failed object to the platform handlers.
     */
    public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response, AuthenticationException exception)
            throws IOException, ServletException {
    	if(authenticationFailureHandlers != null){
			for (AuthenticationFailureHandler handler : authenticationFailureHandlers) {
				handler.onAuthenticationFailure(request, response, exception);
			}
		}
    	 for (AuthenticationPostHandler handler : authenticationPostHandlers) {
             handler.handle(request, response, exception, false);
         }
         for (PlatformAuthenticationPostHandler handler : platformAuthenticationPostHandlers) {
             handler.onAuthenticationFailure(request, response, exception);
         }
    }

}
