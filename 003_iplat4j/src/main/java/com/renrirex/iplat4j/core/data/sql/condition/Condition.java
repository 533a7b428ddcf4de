package com.renrirex.iplat4j.core.data.sql.condition;

/**
 * @title: 定制条件接口, 要提供过滤的元素和检查操作. 			
 *
 */
public interface Condition {
	
	//校验条件是否支持操作的对象类型, 不支持的返回false
	boolean support(Class clazz);
	//使用当前条件检查参数元素，返回检查结果
	boolean satisfy(Object obj);
	//检查当前条件是否支持SQL
	boolean supportSQL();
	//如果实现了supportSQL, 实现此函数返回 SQL的where子句
	String getWhereClause();

	/**
	 * Both operate methods return a new condition rather than changing this one.
	 */
	public Condition operate(BinaryOperator opt, Condition cond);
	public Condition operate(UnaryOperator opt);
}
