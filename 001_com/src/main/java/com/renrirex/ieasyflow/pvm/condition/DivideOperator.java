/*
 * Division for condition expressions. Number operands are converted to double before dividing, so
 * Integer 7 / Integer 2 gives Double 3.5 rather than 3. Non-Number or null operands raise
 * OperandException. The default priority is high (3), the same as multiplication.
 */
package com.renrirex.ieasyflow.pvm.condition;

public class DivideOperator implements Operator {
	private static final long serialVersionUID = 1L;
	/**
	 * 该运算符的优先级
	 */
	private int priority;

	public DivideOperator() {
		this(Operator.OPERATOR_PRIORITY_HIGH);
	}

	public DivideOperator(int priority) {
		this.priority = priority;
	}

	/**
	 * 该运算符的计算方式
	 */
	public Object computer(Object left_operand, Object right_operand) throws OperandException {
		if ((left_operand instanceof Number) && (right_operand instanceof Number)) {
			double left = ((Number) left_operand).doubleValue();
			double right = ((Number) right_operand).doubleValue();
			// A zero divisor, whether 0, 0.0 or -0.0, is rejected here instead of producing
			// Infinity or NaN.
			if(right == 0) {
				throw new OperandException("除数不能为0");
			}
			Double result = new Double(left / right);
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
		return "/";
	}

}
