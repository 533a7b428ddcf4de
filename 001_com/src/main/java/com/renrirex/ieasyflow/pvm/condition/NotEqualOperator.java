/*
 * Inequality test for condition expressions, the exact negation of the equality rules. null <>
 * null is false, and a single null is unequal to anything, giving true. Numbers compare by double
 * value. java.sql.Date and String operands use negated equals, so "a" <> "A" is true. Mixed kinds
 * raise OperandException rather than returning true. The default priority is normal (2).
 */
package com.renrirex.ieasyflow.pvm.condition;

/**
 * 不等于(<>)
 * <p>
 */
public class NotEqualOperator implements Operator {
	private static final long serialVersionUID = 1L;
	/**
	 * 该运算符的优先级
	 */
	private int priority;

	public NotEqualOperator() {
		this(Operator.OPERATOR_PRIORITY_NORMAL);
	}

	public NotEqualOperator(int priority) {
		this.priority = priority;
	}

	/**
	 * 该运算符的计算方式
	 */
	public Object computer(Object left_operand, Object right_operand) throws OperandException {
		if (left_operand == null && right_operand == null) {
			return new Boolean(false);
		}
		
		if (left_operand == null || right_operand == null) {
			return new Boolean(true);
		}

		// 1、都是数字的情况判断
		if ((left_operand instanceof Number) && (right_operand instanceof Number)) {
			// Compares by numeric value, so Integer 1 <> Double 1.0 is false, like "=".
			boolean z = ((Number) left_operand).doubleValue() == ((Number) right_operand).doubleValue();
			Boolean result = new Boolean(!z);
			return result;
		}
		// 2、都是日期的情况判断
		if ((left_operand instanceof java.sql.Date) && (right_operand instanceof java.sql.Date)) {
			Boolean result = new Boolean(!left_operand.equals(right_operand));
			return result;
		}
		// 3、都是字符串的情况判断
		if ((left_operand instanceof String) && (right_operand instanceof String)) {
			Boolean result = new Boolean(!left_operand.equals(right_operand));
			return result;
		}

		// Mixed or unsupported operand kinds, such as "1" against Integer 1, end here.
		throw new OperandException("比较运算符两侧的运算数不是同一类型的数据");
	}

	/**
	 * 获取该运算符的优先级
	 */
	public int getPriority() {
		return this.priority;
	}

	@Override
	public String toString() {
		return "<>";
	}

}
