/*
 * Holds the dollar-sign placeholder as a constant.
 */
package com.renrirex.iplat4j.core.data.dao;

public class SqlDaoConstants {

	/** 占位符 */
	public static final String REPLACE_SIGN = "$";
	
}
