/*
 * Less-or-equal comparison for condition expressions, treating null as smaller than any value. The
 * null cases come first: null <= null is true, null <= 5 is true and 5 <= null is false. Both
 * operands must otherwise be numbers, java.sql.Date values or Strings. Numbers compare as doubles,
 * dates by before-or-equals, and strings by lexicographic compareTo, so "9" <= "10" is false. The
 * default priority is normal (2).
 */
package com.renrirex.ieasyflow.pvm.condition;

/**
 * 小于等于运算符
 * <p>
 */
public class LessEqualOperator implements Operator {
	private static final long serialVersionUID = 1L;
	/**
	 * 该运算符的优先级
	 */
	private int priority;

	public LessEqualOperator() {
		this(Operator.OPERATOR_PRIORITY_NORMAL);
	}

	public LessEqualOperator(int priority) {
		this.priority = priority;
	}

	/**
	 *  该运算符的计算方式(null小于任意值)
	 */
	public Object computer(Object left_operand, Object right_operand) throws OperandException {
		if (left_operand == null && right_operand == null) {
			return new Boolean(true);
		}
		
		if (left_operand == null) {
			return new Boolean(true);
		}
		
		if (right_operand == null) {
			return new Boolean(false);
		}

		// 1、都是数字的情况判断
		if ((left_operand instanceof Number) && (right_operand instanceof Number)) {
			double left = ((Number) left_operand).doubleValue();
			double right = ((Number) right_operand).doubleValue();
			Boolean result = new Boolean(left <= right);
			return result;
		}
		// 2、都是日期的情况判断
		if ((left_operand instanceof java.sql.Date) && (right_operand instanceof java.sql.Date)) {
			java.sql.Date left = (java.sql.Date) left_operand;
			java.sql.Date right = (java.sql.Date) right_operand;
			Boolean result = new Boolean((left.before(right) || left.equals(right)));
			return result;
		}
		// 3、都是字符串的情况判断
		if ((left_operand instanceof String) && (right_operand instanceof String)) {
			String left = (String) left_operand;
			String right = (String) right_operand;
			Boolean result = new Boolean((left.compareTo(right) <= 0));
			return result;
		}

		// Mixed or unsupported operand kinds, such as a String against a Date, end here.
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
		return "<=";
	}

}
