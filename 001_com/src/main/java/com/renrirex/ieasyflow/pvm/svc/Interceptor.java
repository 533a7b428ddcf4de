package com.renrirex.ieasyflow.pvm.svc;

import com.renrirex.ieasyflow.pvm.cmd.CommandService;

/**
 * A command service in a chain that passes commands on to the next one.
 */
public abstract class Interceptor implements CommandService {

	/**
	 * Null until setNext is called; it must be set before commands arrive.
	 */
	protected CommandService next;

	public void setNext(CommandService next) {
		this.next = next;
	}
}
