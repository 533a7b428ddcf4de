package com.renrirex.iplat4j.base.condition;

/**
 * 
 * 比较节点的接口
 * 
 * 该接口用作定义一个比较节点要做的基本工作
 * 
 *
 */
public interface Condition{
	
	/**
	 * 查看这个Condition在逻辑上是否支持目标类型
	 * @param clazz 对象的类型
	 * @return 支持该类型
	 */
	public boolean support(Class clazz);
	/**
	 * 查看当前的对象是否满足某条件
	 * @param obj 需要过滤的对象
	 * @return 是否满足该过滤作
	 */
	public boolean satisfy(Object obj);
	
	/**
	 * 这个函数用作于兼容Query的拼写，
	 * 意思是这个方法返回是否可以拼写成Query支持的形式
	 */
	public boolean supportSQL();
	
	/**
	 * 作为兼容整个Query系列，这个方法只有在生成了一个保持兼容的实例才有
	 * @return Null if it is not implemented or supported
	 * @see supportSQL
	 */
	public String getWhereClause();
	/**
	 * 该函数用来使用二元运算者来生成一个新的Condition
	 * @param opt 二元运算者
	 * @param anotherCond 对方的条件
	 * @return 新的条件实例
	 */
	public Condition operate(BinaryOperator opt,Condition anotherCond);
	/**
	 * 该函数通过一元运算者来生成一个新的条件案列
	 * @param opt 一元运算者
	 * @return 新的条件实例
	 */
	public Condition operate(UnaryOperator opt);
}
