/*
 * Multiplication for condition expressions. Both operands must be Number instances; they are
 * widened to double, so Integer 3 * Integer 4 returns Double 12.0. A null or non-Number operand
 * raises OperandException. The default priority is high (3), above addition's normal (2).
 */
package com.renrirex.ieasyflow.pvm.condition;

public class MultiplyOperator implements Operator {
	private static final long serialVersionUID = 1L;
	/**
	 * 该运算符的优先级
	 */
	private int priority;

	public MultiplyOperator() {
		this(Operator.OPERATOR_PRIORITY_HIGH);
	}

	public MultiplyOperator(int priority) {
		this.priority = priority;
	}

	/**
	 * 该运算符的计算方式
	 */
	public Object computer(Object left_operand, Object right_operand) throws OperandException {
		if ((left_operand instanceof Number) && (right_operand instanceof Number)) {
			double left = ((Number) left_operand).doubleValue();
			double right = ((Number) right_operand).doubleValue();
			Double result = new Double(left * right);
			return result;
		} else {
			throw new OperandException("算术运算符两侧的运算数不是Number类型的数据");
		}
	}

	/**
	 * 获取该运算符的优先级
	 */
	public int getPriority() {
		return this.priority;
	}

	@Override
	public String toString() {
		return "*";
	}

}
