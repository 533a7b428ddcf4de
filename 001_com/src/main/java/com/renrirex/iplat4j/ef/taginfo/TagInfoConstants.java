/*
 * Default values for tag annotation elements: attribute priority, whether an attribute is
 * required, and supported version.
 */
package com.renrirex.iplat4j.ef.taginfo;

/**
 * @description 标签的包含信息的常量——注解的默认值
 * @title TagInfoConstants.java
 */
public class TagInfoConstants {
	
 	//注解属性的默认值
	
	public static final String attrPrior_default = "3";
	public static final boolean attrRequired_default = false;
	public static final String supportVersion_default ="1.0";
}
