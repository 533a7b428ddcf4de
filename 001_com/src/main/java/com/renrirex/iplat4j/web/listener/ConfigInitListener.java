/*
 * Stands in for the standard Spring context loader listener so that further
 * ServletContextListeners and extra context parameters can be declared as Spring beans. On startup
 * it optionally wraps the event so its ServletContext can also answer init parameters from merged
 * properties. It then loads the Spring context and visits every bean of this same class, merging
 * that bean's contextParams and starting its listeners in list order. Shutdown visits the same
 * beans and stops their listeners, and only after that closes the Spring context.
 */
package com.renrirex.iplat4j.web.listener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Logger;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.aop.support.DelegatingIntroductionInterceptor;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 所有自定义的监听器只需要把ContextListener配置成本类，把自己真正的listener的放到本listener的listeners中。
 */
public class ConfigInitListener extends ContextLoaderListener{
	/**
	 * Name of the web.xml init parameter whose presence alone switches on the proxied
	 * ServletContext; its value is never read.
	 */
	public static final String CONFIG_CONTEXT_PARAMS = "configContextParams";
	private static final Logger logger = Logger.getLogger(ConfigInitListener.class);
	/**
	 * Held untyped; each element is cast to ServletContextListener when run, so a non-listener
	 * element fails with a ClassCastException at that moment.
	 */
	private List listeners = new ArrayList(0);
	/**
	 * Extra parameters served by the proxied ServletContext; on the container-created instance it
	 * starts empty and is filled from the bean instances during startup.
	 */
	private Properties contextParams = new Properties();
	
	@Override
	public void contextInitialized(ServletContextEvent event) {
		String configContextParams = event.getServletContext().getInitParameter(CONFIG_CONTEXT_PARAMS);
		if(configContextParams != null) {//由于修改了ServletContext，必须传递代理
			event = getServletContextEventProxy(event);
			logger.info("Use ServletContextEventProxy to get dynamic ServletContext proxy.");
		}
		
		// The Spring context must be loaded first, because the listener beans are looked up in it
		// just below.
		super.contextInitialized(event);
		ApplicationContext applicationContext = getApplicationContext(event);
		// Beans are matched against the runtime class, subclasses included, so the instance
		// created by the container is not itself among them.
		Map initListeners = applicationContext.getBeansOfType(getClass());
		for(Iterator it=initListeners.values().iterator();it.hasNext();) {
			ConfigInitListener initListener = (ConfigInitListener)it.next();
			// Parameters are merged before each bean's listeners start, so a listener sees its own
			// bean's parameters and those of beans visited earlier, but not of later ones; a
			// repeated key takes the later bean's value.
			contextParams.putAll(initListener.contextParams);
			initListener.initializeListeners(event);
		}
	}
	
	@Override
	public void contextDestroyed(ServletContextEvent event) {
		ApplicationContext applicationContext = getApplicationContext(event);
		Map initListeners = applicationContext.getBeansOfType(getClass());
		for(Iterator it=initListeners.values().iterator();it.hasNext();) {
			ConfigInitListener initListener = (ConfigInitListener)it.next();
			initListener.destroyListeners(event);
		}
		// Listeners are stopped while the Spring context is still registered, because the bean
		// lookup above needs it.
		super.contextDestroyed(event);
	}
	
	protected ServletContextEvent getServletContextEventProxy(ServletContextEvent event) {
		return new ServletContextEventProxy(event);
	}
	
	protected ApplicationContext getApplicationContext(ServletContextEvent event) {
		ServletContext servletContext = event.getServletContext();
		// Fails with an exception when no root web application context is registered in the
		// servlet context.
		return WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
	}
	
	private void initializeListeners(ServletContextEvent event) {
		for(int i=0; i<this.listeners.size();i++){
			ServletContextListener listener = (ServletContextListener)listeners.get(i);
			listener.contextInitialized(event);
		}
	}
	
	private void destroyListeners(ServletContextEvent event) {
		for(int i=0; i<this.listeners.size();i++){
			ServletContextListener listener = (ServletContextListener)listeners.get(i);
			listener.contextDestroyed(event);
		}
	}

	public void setListeners(List listeners) {
		this.listeners = listeners;
	}
	
	public void setContextParams(Properties contextParams) {
		this.contextParams = contextParams;
	}
	
	private class ServletContextEventProxy extends ServletContextEvent {
		private static final long serialVersionUID = -8613804912589192934L;
		public ServletContextEventProxy(ServletContextEvent event) {
			super(event.getServletContext());
		}

		@Override
		public ServletContext getServletContext() {
			// A fresh proxy is built on every call; it targets the container's real ServletContext
			// and routes each call through the parameter-fallback interceptor.
			ProxyFactory factory = new ProxyFactory(super.getServletContext());
			factory.addInterface(ServletContext.class);
			factory.addAdvice(new ServletContextInterceptor());
			return (ServletContext)factory.getProxy();
		}
	}
	
	private class ServletContextInterceptor extends DelegatingIntroductionInterceptor {
		private static final long serialVersionUID = 5564175449620527390L;

		@Override
		public Object invoke(MethodInvocation invocation) throws Throwable {
			String method = invocation.getMethod().getName();
			// The container's own answer is taken first, so a container value wins over
			// contextParams.
			Object retValue = super.invoke(invocation);
			// contextParams is consulted only when the container returns null; for example,
			// getInitParameter("x") with no web.xml entry for x yields contextParams' value for x,
			// or null.
			if(retValue == null && method.equals("getInitParameter")) {
				String key = (String)invocation.getArguments()[0];
				retValue = contextParams.getProperty(key);
			}else if(method.equals("getInitParameterNames")) { //因为contextParams也要加入其中
				// Names from contextParams come first, followed by the container's names; a key
				// present in both appears twice.
				List paramsList = new ArrayList(contextParams.keySet());
				for(Enumeration paramsEnum = (Enumeration)retValue;paramsEnum.hasMoreElements();) {
					paramsList.add(paramsEnum.nextElement());
				}
				retValue = Collections.enumeration(paramsList);
			}
			return retValue;
		}
	}
}
