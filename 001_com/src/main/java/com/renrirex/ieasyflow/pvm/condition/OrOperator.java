/*
 * Logical OR for condition expressions. Both operands must be Boolean instances, so a null or a
 * non-Boolean raises OperandException. Both values are already computed when passed, so there is
 * no short-circuit. Its default priority is low (1), below AND's normal (2), and it is the only
 * operator here with that default.
 */
package com.renrirex.ieasyflow.pvm.condition;

public class OrOperator implements Operator {
	private static final long serialVersionUID = 1L;
	/**
	 * 该运算符的优先级
	 */
	private int priority;

	public OrOperator() {
		this(Operator.OPERATOR_PRIORITY_LOW);
	}

	public OrOperator(int priority) {
		this.priority = priority;
	}

	/**
	 * 该运算符的计算方式
	 */
	public Object computer(Object left_operand, Object right_operand) throws OperandException {
		if ((left_operand instanceof Boolean) && (right_operand instanceof Boolean)) {
			boolean left = ((Boolean) left_operand).booleanValue();
			boolean right = ((Boolean) right_operand).booleanValue();
			boolean z = (left || right);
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
		return priority;
	}

	@Override
	public String toString() {
		return "|";
	}

}
