/*
 * Signals an expired user, carrying GlobalConfig.USER_EXPIRED and a Chinese message naming the
 * user; the no-argument constructor passes nothing.
 */
package com.renrirex.platform.core.security.base;

public class UserExpiredException extends SecurityException {

	private static final long serialVersionUID = 1L;

	public UserExpiredException() {
	}

	public UserExpiredException(String userName) {
		super(GlobalConfig.USER_EXPIRED, "用户[" + userName + "]过期", null, null);
	}

}
