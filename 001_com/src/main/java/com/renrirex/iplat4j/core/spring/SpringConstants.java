package com.renrirex.iplat4j.core.spring;

/**
 * DEFAULT_CONTEXT is the first file SpringApplicationContext loads when it builds a context
 * itself; the other two are wildcard patterns.
 */
public class SpringConstants {
	
	public static final String DEFAULT_CONTEXT = "classpath*:spring/framework/applicationContext.xml";
	public static final String DEFAULT_CONTEXTS = "classpath*:spring/framework/applicationContext*.xml";
	public static final String DEFAULT_TEST_CONTEXTS = "classpath*:spring/framework/test/applicationContext*.xml";

}
