/*
 * Lets an object expose its command, as Button does.
 */
package com.renrirex.iplat4j.ef.ui.command;

public interface CommandHolder {
	public Command getCommand();
}
