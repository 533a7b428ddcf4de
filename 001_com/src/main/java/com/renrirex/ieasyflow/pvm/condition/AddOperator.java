/*
 * Binary addition for condition expressions. Both operands must be Number instances; they are
 * widened to double and summed, so Integer 2 plus Long 3 yields Double 5.0. Any other operand,
 * null included, raises OperandException. The default priority is normal (2), below the high
 * priority of multiplication and division.
 */
package com.renrirex.ieasyflow.pvm.condition;

public class AddOperator implements Operator {
	private static final long serialVersionUID = 1L;
	/**
	 * 该运算符的优先级
	 */
	private int priority;

	public AddOperator() {
		this(Operator.OPERATOR_PRIORITY_NORMAL);
	}

	public AddOperator(int priority) {
		this.priority = priority;
	}

	/**
	 * 该运算符的计算方式
	 */
	public Object computer(Object left_operand, Object right_operand) throws OperandException {
		if ((left_operand instanceof Number) && (right_operand instanceof Number)) {
			double left = ((Number) left_operand).doubleValue();
			double right = ((Number) right_operand).doubleValue();
			Double result = new Double(left + right);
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
		return "+";
	}

}
