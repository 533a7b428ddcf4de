/*
 * Holds a task run's item count, its success count and the HandleResult of each failure, as
 * ExecutionTask builds them.
 */
package com.renrirex.iplat4j.core.data.sql.handler;

/**
 * @title: 任务处理结果
 */
public class TaskResult {
	/** 总数 */
	private int total = 0;
	/** 成功数 */
	private int success = 0;
	/** 异常的处理信息 */
	private HandleResult[] message = null;
	
	
	/**
	 * A null array is rejected; ExecutionTask passes an empty array when nothing failed.
	 */
	public TaskResult(int totalC, int successC, HandleResult[] msgs){
		if(msgs == null) throw new IllegalArgumentException("messages can NOT be NULL");
		total = totalC;
		success = successC;
		message = msgs;
	}
	
	
	public HandleResult[] getResults(){
		return message;
	}

	public int getSuccess() {
		return success;
	}

	public int getTotal() {
		return total;
	}
	
	
	
}
