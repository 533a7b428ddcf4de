/*
 * Unary negation that reuses the two-operand signature. The left operand carries the value and
 * must be a Boolean, and the right operand must be null. The type of the left operand is checked
 * before the right operand is checked for absence, so a null left operand fails on type even when
 * the right one is also set. The default priority is high (3).
 */
package com.renrirex.ieasyflow.pvm.condition;

public class NotOperator implements Operator {
	private static final long serialVersionUID = 1L;
	/**
	 * 该运算符的优先级
	 */
	private int priority;

	public NotOperator() {
		this(Operator.OPERATOR_PRIORITY_HIGH);
	}

	public NotOperator(int priority) {
		this.priority = priority;
	}

	/**
	 * 该运算符的计算方式(right_operand为空)
	 */
	public Object computer(Object left_operand, Object right_operand) throws OperandException {
		if (left_operand instanceof Boolean) {
			
		}else {
			throw new OperandException("逻辑运算符的操作数应是Boolean类型");
		}
		// Passing any second operand, even a Boolean, is rejected so that NOT stays
		// single-operand.
		if (right_operand != null) {
			throw new OperandException("非运算是单目运算，只要一个操作数");
		}
		
		boolean left = (Boolean) left_operand;
		Boolean result = new Boolean(!left);
		return result;
	}


	/**
	 * 获取该运算符的优先级
	 */
	public int getPriority() {
		return this.priority;
	}

	@Override
	public String toString() {
		return "!";
	}

}
