/*
 * Runs commands through an interceptor chain that is built from Spring beans on the first invoke
 * and then kept in a static field.
 */
package com.renrirex.iplat4j.security.cmd;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;

import java.util.Iterator;
import java.util.Map;

/**
 * 命令的调度者，最开始调用的类
 **/
public class CommandInvoker {

	public CommandInvoker() {

	}

	private static CommandInterceptor start = null;

	private static void init() {
		CommandInterceptor inner = new CommandExecuteInterceptor();

		Map map = SpringApplicationContext
				.getBeansOfType(CommandInterceptor.class);
		Iterator it = map.values().iterator();
		// Each bean wraps the previous link, so with beans A then B the call runs B, then A, then
		// the command.
		while (it.hasNext()) {
			CommandInterceptor interceptor = (CommandInterceptor) it.next();
			interceptor.setSuccessor(inner);
			inner = interceptor;
		}
		start = inner;
	}

	/**
	 * 通过拦截器链执行命令，首次调用时构建拦截器链
	 * 
	 * @param cmd
	 *            传入参数cmd
	 */
	public static void invoke(Command cmd) {

		if (start == null) {
			init();
		}
		start.invoke(cmd);

	}
}
