/*
 * Status is set once by the constructor, which accepts any int besides the two constants; message
 * and cause start null and are attached afterwards.
 */
package com.renrirex.iplat4j.core.data.sql.handler;

/**
 * @title: 一个节点的处理结果（状态、信息及异常）
 */
public class HandleResult {
	/** 处理成功 */
	public static final int STATUS_SUCCESS = 1;
	/** 处理失败 */
	public static final int STATUS_FAILURE = -1;

	private int status;

	private String message;

	private Throwable throwable;

	public HandleResult(int status) {
		this.status = status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}
}
