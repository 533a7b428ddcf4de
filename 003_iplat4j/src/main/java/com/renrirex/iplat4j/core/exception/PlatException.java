/*
 * A runtime exception that carries an optional array of message arguments and an optional return
 * object along with the message and cause. The constructors cover each combination of these.
 * getExceptionMsg gets printable text from any Throwable.
 */
package com.renrirex.iplat4j.core.exception;

/**
 * 平台运行时异常。message多为消息资源的键(见PlatExceptionConstants)，args为格式化参数，
 * 由I18nMessages.getText(PlatException)转为文本；returnObj为随异常返回的对象(通常是EiInfo)。
 */
public class PlatException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * This stays null when the constructor used takes no args array.
	 */
	private Object[] args;

	private Object returnObj;

	public PlatException(String msg) {
		super(msg);
	}

	public PlatException(Throwable cause) {
		super(cause);
	}

	public PlatException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public PlatException(String msg, Object[] args) {
		super(msg);
		this.args = args;
	}

	public PlatException(String msg, Object returnObj) {
		super(msg);
		this.returnObj = returnObj;
	}

	public PlatException(String msg, Throwable cause, Object returnObj) {
		super(msg, cause);
		this.returnObj = returnObj;
	}

	public PlatException(String msg, Object[] args, Throwable cause) {
		super(msg, cause);
		this.args = args;
	}

	public PlatException(String msg, Object[] args, Object returnObj) {
		super(msg);
		this.args = args;
		this.returnObj = returnObj;
	}

	public PlatException(String msg, Object[] args, Throwable cause, Object returnObj) {
		super(msg, cause);
		this.args = args;
		this.returnObj = returnObj;
	}

	public Object[] getArgs() {
		return args;
	}

	public Object getReturnObj() {
		return returnObj;
	}

	/**
	 * 异常的消息；没有消息时为异常本身的描述(类名)
	 */
	public static String getExceptionMsg(Throwable th) {
		// A null throwable gives an empty string instead of an exception.
		if (th == null) {
			return "";
		}
		// When getMessage is null, Throwable.toString gives at least the class name, so the result
		// is never null.
		return th.getMessage() != null ? th.getMessage() : th.toString();
	}
}
