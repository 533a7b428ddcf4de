/*
 * Authentication failure carrying a message, and optionally the underlying cause, for acegi's
 * failure handling.
 */
package com.renrirex.iplat4j.security;

import org.acegisecurity.AuthenticationException;

/**
 * 身份认证失败：登录限制检查不通过或认证服务拒绝时抛出，其消息即显示给用户的原因。
 * 继承acegi的AuthenticationException，由AuthenticationProcessingFilter转入认证失败处理。
 */
public class UnknownAuthenticationException extends AuthenticationException {

	private static final long serialVersionUID = 1L;

	public UnknownAuthenticationException(String message) {
		super(message);
	}

	/**
	 * Keeps the lower-level exception as the cause so it stays in the stack trace.
	 */
	public UnknownAuthenticationException(String message, Throwable cause) {
		super(message, cause);
	}
}
