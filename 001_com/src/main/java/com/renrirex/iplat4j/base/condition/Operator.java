package com.renrirex.iplat4j.base.condition;

/**
 * 
 * 运算员。可以对一个或多个表达式进行过滤计算，获得一个新的表达式。
 *
 */
public interface Operator {
	
}
