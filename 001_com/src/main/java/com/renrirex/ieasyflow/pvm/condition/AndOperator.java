/*
 * Logical AND for condition expressions. Both operands must be Boolean instances, so a null or a
 * non-Boolean on either side raises OperandException. Both values are already computed when passed
 * in, so there is no short-circuit, and each call returns a new Boolean. The default priority is
 * normal (2), the same as the comparison operators.
 */
package com.renrirex.ieasyflow.pvm.condition;

public class AndOperator implements Operator {
	private static final long serialVersionUID = 1L;
	/**
	 * 该运算符的优先级
	 */
	private int priority;

	public AndOperator() {
		this(Operator.OPERATOR_PRIORITY_NORMAL);
	}

	public AndOperator(int priority) {
		this.priority = priority;
	}

	/**
	 * 该运算符的计算方式
	 */
	public Object computer(Object left_operand, Object right_operand) throws OperandException {
		if ((left_operand instanceof Boolean) && (right_operand instanceof Boolean)) {
			boolean left = ((Boolean) left_operand).booleanValue();
			boolean right = ((Boolean) right_operand).booleanValue();
			boolean z = (left && right);
			Boolean result = new Boolean(z);
			return result;
		} else {
			throw new OperandException("逻辑运算符的操作数应是Boolean类型");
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
		return "&";
	}

}
