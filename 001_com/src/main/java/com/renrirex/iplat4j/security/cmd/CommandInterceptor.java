/*
 * Link in a chain of command handlers; each holds a successor that invoke can pass the command to.
 */
package com.renrirex.iplat4j.security.cmd;

/**
 * 命令调度拦截器接口 命令调度拦截器是表现为一条链 请求按照特定的顺序执行 每个拦截器可以执行预处理和后处理工作。
 * 
 * 
 **/
public interface CommandInterceptor {

	public CommandInterceptor getSuccessor();

	public void setSuccessor(CommandInterceptor it);

	public void invoke(Command cmd);
}
