/*
 * Base link of a chain of command interceptors: it holds the next interceptor, and its own invoke
 * does nothing.
 */
package com.renrirex.iplat4j.security.cmd;

public class CommandInterceptorBase implements CommandInterceptor {
	private CommandInterceptor successor;
	
	public CommandInterceptor getSuccessor() {
		return successor;
	}

	public void setSuccessor(CommandInterceptor it) {
		successor = it;
	}


	public void invoke(Command cmd) {
		
	}
}
