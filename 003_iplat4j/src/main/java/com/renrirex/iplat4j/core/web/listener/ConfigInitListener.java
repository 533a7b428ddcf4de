/*
 * Extends Spring's ContextLoaderListener so that, when the configContextParams init parameter is
 * present, the ServletContext handed on is wrapped in a proxy that falls back to an extra
 * Properties set for init parameters. After the root application context starts, every bean of
 * this listener's class found in that context has its contextParams merged into this instance.
 * Each of those beans then runs its own ServletContextListener list with the same event. On
 * shutdown the beans' listeners are destroyed before the Spring context is closed.
 */
package com.renrirex.iplat4j.core.web.listener;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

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
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.aop.support.DelegatingIntroductionInterceptor;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class ConfigInitListener extends ContextLoaderListener {

   
	/**
	 * 在web.xml中声明名为 configContextParams 的 context-param 后，
	 * ServletContext 会被代理，contextParams 中的属性可通过 getInitParameter 获取
	 */
    public static final String CONFIG_CONTEXT_PARAMS = "configContextParams";
	private static final Logger logger = LoggerFactory.getLogger(ConfigInitListener.class);
    
    /**
     * Each element is cast to ServletContextListener and called in list order, so a non-listener
     * element throws ClassCastException.
     */
    private List listeners = new ArrayList(0);
   
    /**
     * The interceptor reads this at call time, so entries merged after the proxy was made are
     * still visible through it.
     */
    private Properties contextParams = new Properties();
   
   
    @Override
    public void contextInitialized(ServletContextEvent event) {
        
        String configContextParams = event.getServletContext().getInitParameter(CONFIG_CONTEXT_PARAMS);
        if(configContextParams!=null){
            // The proxied event is used for the rest of startup, including the calls to the bean
            // listeners below.
            event = getServletContextEventProxy(event);
            logger.info("Use ServletContextEventProxy to get dynamic ServletContext proxy.");
        }
        
        // The Spring context loads here, before any bean contextParams are merged, so during
        // loading the fallback only sees what this instance already held.
        super.contextInitialized(event);
        ApplicationContext applicationContext = getApplicationContext(event);
        // getBeansOfType with the runtime class also matches subclass beans; the map may be empty,
        // in which case nothing is merged or started.
        Map initListeners = applicationContext.getBeansOfType(getClass());
        Iterator it = initListeners.values().iterator();
        while(it.hasNext()){
            ConfigInitListener initListener = (ConfigInitListener) it.next();
            // Merged in map iteration order, so for a key defined by two beans the later one wins.
            contextParams.putAll(initListener.contextParams);
            initListener.initializeListeners(event);
        }
    }

    @Override
    public void contextDestroyed(ServletContextEvent event) {
        ApplicationContext applicationContext = getApplicationContext(event);
        Map initListeners = applicationContext.getBeansOfType(getClass());
        Iterator it = initListeners.values().iterator();
        while(it.hasNext()){
            ConfigInitListener initListener = (ConfigInitListener) it.next();
            initListener.destroyListeners(event);
        }
        // Called last so the Spring context is still open while the bean listeners clean up.
        super.contextDestroyed(event);
    } 
    
    
    protected ServletContextEvent getServletContextEventProxy(ServletContextEvent event){
        return new ServletContextEventProxy(event);
    }
    
    
    
    protected ApplicationContext getApplicationContext(ServletContextEvent event){
        ServletContext servletContext = event.getServletContext();
        // Throws IllegalStateException when no root web application context is registered on the
        // ServletContext.
        return WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
    }
    
    
 
    
    private void initializeListeners(ServletContextEvent event){
        //listener初始化，传入修改过的ServletContext
        for (int i = 0; i < this.listeners.size(); i++) {
            ServletContextListener listener = (ServletContextListener) this.listeners.get(i);
            listener.contextInitialized(event);
        }
    }
    
    private void destroyListeners(ServletContextEvent event){
        for (int i = 0; i < this.listeners.size(); i++) {
            ServletContextListener listener = (ServletContextListener) this.listeners.get(i);
            listener.contextDestroyed(event);
        }
    }
    
   
    
    public void setListeners(List listeners) {
        this.listeners = listeners;
    }
    
    
    
    public void setContextParams(Properties contextParams) {
        this.contextParams = contextParams;
    } 

    
  
    /**
     * Inner class so the interceptor it creates reads the enclosing listener's contextParams.
     */
    private class ServletContextEventProxy extends ServletContextEvent{
    
        private static final long serialVersionUID = -8613804912589192934L;

        public ServletContextEventProxy(ServletContextEvent event) {
            super(event.getServletContext());
        }
        
        public ServletContext getServletContext(){
            // A new proxy is built on every call; addInterface makes the proxy implement
            // ServletContext so the cast below holds.
            ProxyFactory factory = new ProxyFactory(super.getServletContext());
            factory.addInterface(ServletContext.class);
            factory.addAdvice(new ServletContextInterceptor());
            return (ServletContext)factory.getProxy();
        }
        
    }
    
    
  
    
    private class ServletContextInterceptor extends DelegatingIntroductionInterceptor{
        
        private static final long serialVersionUID = 5564175449620527390L;

        public Object invoke(MethodInvocation invocation) throws Throwable {
            String method = invocation.getMethod().getName();
            // The real ServletContext is asked first, so its own init parameters take precedence
            // over contextParams.
            Object retValue = super.invoke(invocation);
            if(retValue==null && "getInitParameter".equals(method)){
                String key = (String) invocation.getArguments()[0];
                // Only reached when the original returned null, e.g. a key defined only in
                // contextParams.
                retValue = contextParams.getProperty(key);
            }else if("getInitParameterNames".equals(method)){
                // Names from contextParams come first, then the original names; a key present in
                // both is listed twice.
                List paramsList = new ArrayList(contextParams.keySet());
                Enumeration paramsEnum = (Enumeration) retValue;
                while(paramsEnum.hasMoreElements()){
                    paramsList.add(paramsEnum.nextElement());
                }
                retValue = Collections.enumeration(paramsList);
            }
            return retValue;            
        }
    }


}
