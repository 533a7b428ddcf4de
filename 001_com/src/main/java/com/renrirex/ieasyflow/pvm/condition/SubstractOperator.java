/*
 * Binary subtraction for the condition expressions, with a default priority of 2 and rendered as
 * "-".
 */
package com.renrirex.ieasyflow.pvm.condition;

/**
 * 减号操作符，减法
 *
 */
public class SubstractOperator implements Operator {
	private static final long serialVersionUID = 1L;

	private int priority;

	public SubstractOperator() {
		this(2);
	}
	public SubstractOperator(int priority){
		this.priority = priority;
	}
	
	/**
	 * Both operands must be Numbers of any subtype. Each is widened to double, so Integer 5 minus
	 * Long 2 yields Double 3.0, while a null or non-numeric operand raises OperandException.
	 */
	public Object computer(Object left_operand, Object right_operand) throws OperandException {
		if((left_operand instanceof Number) && (right_operand instanceof Number)){
			double left = ((Number)left_operand).doubleValue();
			double right = ((Number)right_operand).doubleValue();
			Double result = new Double(left - right);
			return result;	
		}else{
			throw new OperandException("算术运算符两侧的运算数不是Number类型的数据");
		}
	}

	public int getPriority() {
		return priority;
	}
	
	public String toString(){
		return "-";
	}
}
