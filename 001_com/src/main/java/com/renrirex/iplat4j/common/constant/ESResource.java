/*
 * Holds ES resource keys as shared constants, each value being its name lowercased with a dot in
 * place of the underscore.
 */
package com.renrirex.iplat4j.common.constant;

/**
 * ES资源键值
 */
public class ESResource {

	public static final String ES_0001 = "es.0001";
	
	public static final String ES_0002 = "es.0002";
	
	public static final String ES_0003 = "es.0003";
	
	public static final String ES_0004 = "es.0004";
	
	public static final String ES_0005 = "es.0005";
	
	public static final String ES_0006 = "es.0006";
	
	public static final String ES_0007 = "es.0007";
	
	public static final String ES_0008 = "es.0008";
	
	/**
	 * Declaration order is not numeric: ES_2000 precedes ES_1000 and ES_0320 comes last, so rely
	 * on names, not position.
	 */
	public static final String ES_2000 = "es.2000";
	
	public static final String ES_2001 = "es.2001";
	
	public static final String ES_1000 = "es.1000";
	
	public static final String ES_1001 = "es.1001";
	
	public static final String ES_1002 = "es.1002";
	
	public static final String ES_0320 = "es.0320";

}
