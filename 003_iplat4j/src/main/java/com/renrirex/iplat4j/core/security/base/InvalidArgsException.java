/*
 * Rejected-argument error with code INVALID_ARG and a message naming the parameter and value,
 * printing NULL for null values.
 */
package com.renrirex.iplat4j.core.security.base;

public class InvalidArgsException extends SecurityException {

	private static final long serialVersionUID = 1L;

	public InvalidArgsException() {
		super();
	}
	
	public InvalidArgsException(String value, String obj){
		super(	GlobalConfig.INVALID_ARG,
				"参数[" + obj + "]的值[" + ((value == null)?"NULL":value) + "]不合法",
				null, null);
	}
}
