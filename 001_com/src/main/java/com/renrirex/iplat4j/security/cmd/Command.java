/*
 * Contract for a described, undoable operation that CommandInvoker runs.
 */
package com.renrirex.iplat4j.security.cmd;

public interface Command {
	
	public String getDesc();
	/**
	 * 执行命令方法的接口
	 */
	public void execute();

	/**
	 * 撤销命令方法的接口
	 */
	public void undo();
}
