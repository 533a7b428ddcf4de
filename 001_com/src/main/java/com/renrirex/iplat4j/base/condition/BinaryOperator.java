package com.renrirex.iplat4j.base.condition;

/**
 * 
 * 这个是二元运算者
 * 与UnaryOperator区别，BinaryOperator是在calculate的时候会携带两个Condition的实例
 *
 */
public interface BinaryOperator extends Operator {
	/**
	 * 该函数用来过滤出一个新的过滤器
	 * @param cond 当前的过滤器实例
	 * @param another 另外一个过滤器实例
	 * @return
	 */
	public Condition calculate(Condition cond,Condition another);
}
