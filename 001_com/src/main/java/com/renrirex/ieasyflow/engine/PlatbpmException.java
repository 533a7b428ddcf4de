/*
 * Unchecked exception. Causes are attached with initCause, so the cause-only constructor leaves
 * the message null instead of taking the cause's text.
 */
package com.renrirex.ieasyflow.engine;

public class PlatbpmException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public PlatbpmException() {
		super();
	}

	public PlatbpmException(String msg, Throwable cause) {
		super(msg);
		super.initCause(cause);
	}

	public PlatbpmException(String msg) {
		super(msg);
	}

	public PlatbpmException(Throwable cause) {
		super.initCause(cause);
	}
}
