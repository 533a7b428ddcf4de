package com.renrirex.iplat4j.base.condition.comparator;

/**
 * 
 * String 小于操作
 *
 */
public class StringLessThan {
	
}
