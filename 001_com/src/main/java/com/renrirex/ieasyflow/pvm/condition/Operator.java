/*
 * Contract for condition operators. computer combines a left and a right operand into a result or
 * throws OperandException, with right passed as null for unary NOT. getPriority reports one of
 * three levels.
 */
package com.renrirex.ieasyflow.pvm.condition;

import java.io.Serializable;

/**
 * 运算数操作符接口
 * <p>
 */
public interface Operator extends Serializable {
	/**
	 * 运算符优先级的级别：高--数字越大级别越高
	 */
	public static final int OPERATOR_PRIORITY_HIGH = 3;
	/**
	 * Default level for comparisons, addition, AND, equality and inequality.
	 */
	public static final int OPERATOR_PRIORITY_NORMAL = 2;
	/**
	 * Default level for OR, the only operator here that defaults to it.
	 */
	public static final int OPERATOR_PRIORITY_LOW = 1;

	/**
	 * 运算操作符的计算方法
	 */
	public Object computer(Object left_operand, Object right_operand) throws OperandException;

	/**
	 * 获取运算符的优先级
	 * 
	 * @return int [OPERATOR_PRIORITY_HIGH|OPERATOR_PRIORITY_NORMAL|OPERATOR_PRIORITY_LOW]
	 */
	public int getPriority();

}
