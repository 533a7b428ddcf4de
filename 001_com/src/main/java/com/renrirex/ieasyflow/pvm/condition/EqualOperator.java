/*
 * Equality test for condition expressions that returns a new Boolean. Nulls are settled first: two
 * nulls are equal, and a single null is unequal to anything. Non-null operands are then matched by
 * kind, in order: numbers by double value, then java.sql.Date, then String. Mixed kinds, such as
 * String "1" against Integer 1, raise OperandException rather than returning false.
 */
package com.renrirex.ieasyflow.pvm.condition;

/**
 * 相等运算符(null="",""=null都是false)
 * <p>
 */
public class EqualOperator implements Operator {
	private static final long serialVersionUID = 1L;
	/**
	 * 该运算符的优先级
	 */
	private int priority;

	public EqualOperator() {
		this(Operator.OPERATOR_PRIORITY_NORMAL);
	}

	public EqualOperator(int priority) {
		this.priority = priority;
	}

	/**
	 * 该运算符的计算方式
	 */
	public Object computer(Object left_operand, Object right_operand) throws OperandException {
		if (left_operand == null && right_operand == null) {
			return new Boolean(true);
		}
		
		if (left_operand == null || right_operand == null) {
			return new Boolean(false);
		}

		// 1、都是数字的情况判断
		if ((left_operand instanceof Number) && (right_operand instanceof Number)) {
			// Compares by numeric value, so Integer 1 and Double 1.0 compare as equal, like the
			// ordering operators.
			boolean z = ((Number) left_operand).doubleValue() == ((Number) right_operand).doubleValue();
			Boolean result = new Boolean(z);
			return result;

		}
		// 2、都是日期的情况判断
		if ((left_operand instanceof java.sql.Date) && (right_operand instanceof java.sql.Date)) {
			// Uses equals, so two dates match only if their millisecond time values are identical,
			// not merely the same calendar day.
			Boolean result = new Boolean(left_operand.equals(right_operand));
			return result;
		}
		// 3、都是字符串的情况判断
		if ((left_operand instanceof String) && (right_operand instanceof String)) {
			// String equality is exact and case-sensitive, so "Yes" = "yes" is false.
			Boolean result = new Boolean(left_operand.equals(right_operand));
			return result;
		}

		// Reached for mismatched or unsupported kinds, such as a java.util.Date that is not a
		// java.sql.Date.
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
		return "=";
	}

}
