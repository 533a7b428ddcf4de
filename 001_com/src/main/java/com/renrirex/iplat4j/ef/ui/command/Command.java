/*
 * Gives callers one no-argument entry point, execute, with no result.
 */
package com.renrirex.iplat4j.ef.ui.command;

/**
 * 命令接口, 封装一个待执行的动作
 */
public interface Command {
	void execute();
}
