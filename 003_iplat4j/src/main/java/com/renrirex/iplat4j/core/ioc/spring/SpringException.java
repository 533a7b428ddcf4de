/*
 * Holds the error code string that PlatApplicationContext attaches to failed bean lookups.
 */
package com.renrirex.iplat4j.core.ioc.spring;

public class SpringException {
	public static final String E_Spring_BeansException = "E_Spring_BeansException";

}
