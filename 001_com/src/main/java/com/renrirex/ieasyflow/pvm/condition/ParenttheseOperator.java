/*
 * Evaluates a parenthesised group as a unary operator that passes its single operand through, so a
 * bracketed expression reduces to its inner value; the default priority is 4.
 */
package com.renrirex.ieasyflow.pvm.condition;

/**
 * 括号不进行处理，返回自身，主要为了实现有括号的表达式
 *
 */
public class ParenttheseOperator implements Operator{
	
	private static final long serialVersionUID = 1L;

	private int priority;

	public ParenttheseOperator(){
		this(4);
	}
	public ParenttheseOperator(int priority){
		this.priority = priority;
	}
	
	/**
	 * Any right operand is rejected; a Boolean is rewrapped, any Number becomes a Double (Integer
	 * 3 gives 3.0), and anything else is returned unchanged.
	 */
	public Object computer(Object left_operand, Object right_operand) throws OperandException {
		if(right_operand!=null){
			throw new OperandException("该运算是单目运算，只要一个操作数");
		}
		if(left_operand instanceof Boolean){
			boolean left = ((Boolean)left_operand).booleanValue();
			Boolean result = new Boolean(left);
			return result;	
		}else if(left_operand instanceof Number){
			double left = ((Number)left_operand).doubleValue();
			Double result = new Double(left);
			return result;	
		}else{
			return left_operand;
		}
	}

	public int getPriority() {
		return priority;
	}
	
	public void setPriority(int priority) {
		this.priority = priority;
	}

}
