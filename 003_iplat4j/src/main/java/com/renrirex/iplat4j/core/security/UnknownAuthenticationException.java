package com.renrirex.iplat4j.core.security;

import org.springframework.security.core.AuthenticationException;

/**
 * This is a Spring Security AuthenticationException, so it is unchecked and reaches failure
 * handlers like other login errors.
 */
public class UnknownAuthenticationException extends AuthenticationException {

	private static final long serialVersionUID = -8426117318029655332L;

	/**
	 * Constructs an <code>UnknownAuthenticationException</code> with the specified
	 * message.
	 * 
	 * @param message
	 *            the message.
	 */
	public UnknownAuthenticationException(String message) {
		super(message);
	}

	/**
	 * Constructs a <code>UnknownAuthenticationException</code> with the specified
	 * message and root cause.
	 * 
	 * @param message
	 *            the message.
	 * @param cause
	 *            the root cause.
	 */
	public UnknownAuthenticationException(String message, Throwable cause) {
		super(message, cause);
	}

}
