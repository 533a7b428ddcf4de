package com.renrirex.iplat4j.base.condition.comparator;

/**
 * 
 * String 相等操作
 *
 */
public class StringEquals {
	
}
