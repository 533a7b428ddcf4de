/*
 * Innermost chain link: runs the command itself and calls no successor.
 */
package com.renrirex.iplat4j.security.cmd;

/**
 * 命令调度链中最内层、实际执行命令的拦截器
 **/
public class CommandExecuteInterceptor extends CommandInterceptorBase {

	public void invoke(Command cmd) {
		cmd.execute();
	}
}
