package com.renrirex.iplat4j.base.condition.comparator;

/**
 * 
 * String 大于操作
 * 
 *
 */
public class StringBiggerThan {
	
}
