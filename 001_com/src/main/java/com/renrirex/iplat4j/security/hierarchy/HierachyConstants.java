/*
 * Shared constants for hierarchical management: two type names and a timestamp format.
 */
package com.renrirex.iplat4j.security.hierarchy;

import java.text.SimpleDateFormat;

/**
 * 帮助类定义了分级管理中使用的常量
 */
public class HierachyConstants {

	public static final String TYPE_ORGANIZATION = "organization";
	public static final String TYPE_SYSTEM = "system";

	/**
	 * Formats to fourteen digits: year, month, day, 24-hour hour, minute and second.
	 */
	public static SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
}
