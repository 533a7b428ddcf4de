/*
 * Holds one public static string constant that names the framework.
 */
package com.renrirex.iplat4j.core;

public class Constants { 

	/**
	 * 框架名字
	 */
	public static final String FRAMEWORK_NAME = "iplat4j";
}
