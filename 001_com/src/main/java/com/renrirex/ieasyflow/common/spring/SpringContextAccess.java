/*
 * Gives static access to the Spring application context by delegating to the core
 * SpringApplicationContext class.
 */
package com.renrirex.ieasyflow.common.spring;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;

import org.springframework.context.ApplicationContext;

public class SpringContextAccess {

	/**
	 * Nothing is cached here, so each call returns whatever context the core class currently
	 * holds.
	 */
	public static ApplicationContext getApplicationContext(){
		return SpringApplicationContext.getApplicationContext();
	}	
}
