/*
 * Checked exception that operators throw for wrong operand types, a wrong operand count or a zero
 * divisor.
 */
package com.renrirex.ieasyflow.pvm.condition;

import java.io.Serializable;

/**
 * 运算数异常
 * 
 *
 */
public class OperandException extends Exception implements Serializable {
	private static final long serialVersionUID = 1L;

	public OperandException(String message) {
		super(message);
	}
	public OperandException() {
		super();
	}
}
