/*
 * Calls a no-argument method, "init" by default, on each bean of type InitAfterContextStart once
 * this listener's own Spring context has been refreshed. When the bean is destroyed it drops the
 * context and calls Resources.destroy. setApplicationContext must run before the refresh event
 * arrives, because the event's context is compared against the stored one.
 */
package com.renrirex.iplat4j.core.spring;

import com.renrirex.iplat4j.core.resource.Resources;

import java.lang.reflect.Method;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

public class SpringApplicationContextInitializer implements ApplicationListener, ApplicationContextAware,
		DisposableBean {
	
	private ApplicationContext applicationContext;
	private String initMethodName = "init";
	
	public void setInitMethodName(String initMethodName) {
		this.initMethodName = initMethodName;
	}
	
	@Override
	public void onApplicationEvent(ApplicationEvent event) {
		if(event instanceof ContextRefreshedEvent){
			ContextRefreshedEvent cfe = (ContextRefreshedEvent)event;
			// Refresh events from any other context, such as a parent or child, are ignored, so
			// beans are initialized only for this listener's own context.
			if (cfe.getApplicationContext() == this.applicationContext) {
				Map<String, Object> beans = this.applicationContext
						.getBeansOfType((Class) InitAfterContextStart.class);
				
				System.out.println("[SpringApplicationContext] init beans after context started...");
				
				if (beans != null) {
					for (Map.Entry<String, Object> entry : beans.entrySet()) {
						try {
							System.out.println("[SpringApplicationContext] init bean [" + entry.getKey() + "]");
							
							Object bean = entry.getValue();
							// getMethod finds only public methods. A bean without a public
							// no-argument method of that name throws here; the exception is
							// printed and the loop moves on to the next bean.
							Method initMethod = bean.getClass().getMethod(initMethodName);
							initMethod.invoke(bean);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				System.out.println("[SpringApplicationContext] init beans finished.");
			}
		}
	}

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;
	}

	@Override
	public void destroy() throws Exception {
		this.applicationContext = null;
		
		Resources.destroy();
	}
}
