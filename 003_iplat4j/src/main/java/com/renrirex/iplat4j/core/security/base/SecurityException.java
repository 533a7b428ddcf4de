/*
 * Unchecked base for the security errors, carrying a code (msg), readable text (message), an
 * optional return object and a cause in its own fields.
 */
package com.renrirex.iplat4j.core.security.base;

public class SecurityException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private String msg;
	private Object[] args;
	private Object returnObject;
	private RuntimeException cause;
	private String message;

	
	public SecurityException() {
		super();
	}


	/**
	 * Does not pass message or cause to RuntimeException, so getMessage and getCause below return
	 * these fields; args stays null until setArgs is called.
	 */
	public SecurityException(String msg, String message, Object returnObject,RuntimeException cause) {
		this.msg = msg;
		this.message = message;
		this.returnObject = returnObject;
		this.cause = cause;
	}
	
	/**
	 * 获取 异常信息
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * 设置 异常信息
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}


	public Object[] getArgs() {
		return args;
	}


	public void setArgs(Object[] args) {
		this.args = args;
	}


	public Object getReturnObject() {
		return returnObject;
	}


	public void setReturnObject(Object returnObject) {
		this.returnObject = returnObject;
	}


	/**
	 * 获取异常指定的根异常
	 */
	public Throwable getCause() {
		return cause;
	}

	/**
	 * 异常指定的根异常
	 */
	public void setCause(RuntimeException cause) {
		this.cause = cause;
	}


	/**
	 * Overrides Throwable.getMessage, so toString shows this text.
	 */
	public String getMessage() {
		return message;
	}


	public void setMessage(String message) {
		this.message = message;
	}
	

	
} /* end class SecurityException */
