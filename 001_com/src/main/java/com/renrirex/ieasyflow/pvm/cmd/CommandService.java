package com.renrirex.ieasyflow.pvm.cmd;

import com.renrirex.ieasyflow.engine.cmd.Command;

/**
 * 以事务的方式执行一个请求命令的服务
 * 
 */
public interface CommandService {
	/**
	 * 命令执行接口，会在新事务中执行对应的命令。命令参数如果是实体，不能执行写操作，因为命令在完全独立的新事务中执行。
	 */
	String NAME_NEW_TX_REQUIRED_COMMAND_SERVICE = "newTxRequiredCommandService";

	/**
	 * 独立的命令执行接口，会运用原有事务执行对应的命令。命令参数如果是实体，参数一般应该是脱管实体，即从其他事务中获取，不能在此命令中执行写操作，只能读操作。
	 */
	String NAME_TX_REQUIRED_COMMAND_SERVICE = "txRequiredCommandService";

	<T> T execute(Command<T> command);

}
