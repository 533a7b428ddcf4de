package com.renrirex.platform.core.security.base;

/**
 * 安全异常类实现
 */

public class SecurityException extends RuntimeException {

	/**
	 * 安全异常基础序列ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 消息
	 */
	private String msg;

	/**
	 * This form leaves msg, message, returnObject and cause all null.
	 */
	public SecurityException() {
	}
	
	/**
	 * 获取消息
	 * @return String msg
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * 设置消息
	 * @param msg
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * 参数
	 */
	private Object[] args;

	/**
	 * 获取参数
	 * @return Object[] 参数数组
	 */
	public Object[] getArgs() {
		return args;
	}

	/**
	 * 设置参数
	 * @param args 参数
	 */
	public void setArgs(Object[] args) {
		this.args = args;
	}

	/**
	 * 返回对象
	 */
	private Object returnObject;

	/**
	 * 获取返回对象
	 * @return Object 返回对象
	 */
	public Object getReturnObject() {
		return returnObject;
	}

	/**
	 * 设置返回对象
	 * @param returnObject 返回对象
	 */
	public void setReturnObject(Object returnObject) {
		this.returnObject = returnObject;
	}

	/**
	 * 异常实例
	 */
	private RuntimeException cause;

	/**
	 * 获取异常实例
	 * @return Throwable 异常实例
	 */
	public Throwable getCause() {
		// Overrides Throwable.getCause with this class's own field, so a cause from the standard
		// Throwable chain is never returned here.
		return cause;
	}

	/**
	 * 设置异常实例
	 * @param cause
	 */
	public void setCause(RuntimeException cause) {
		this.cause = cause;
	}

	/**
	 * getMessage
	 */
	private String message;

	/**
	 * 获取getMessage
	 * @return String message
	 */
	public String getMessage() {
		// Overrides getMessage with this class's own field, so the built-in detail message is
		// never used.
		return message;
	}

	/**
	 * 设置getMessage
	 * @param message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 构造函数
	 * @param msg
	 * @param message
	 * @param returnObject
	 * @param cause
	 */
	public SecurityException(String msg, String message, Object returnObject,
			RuntimeException cause) {
		// msg holds the GlobalConfig error code and message holds the readable text.
		this.msg = msg;
		this.message = message;
		this.returnObject = returnObject;
		this.cause = cause;
	}
}
