/*
 * Signals an invalid user, carrying GlobalConfig.USER_INVALID and a Chinese message naming the
 * user; the no-argument constructor passes nothing.
 */
package com.renrirex.platform.core.security.base;

public class UserInvalidException extends SecurityException {
	private static final long serialVersionUID = 1L;

	public UserInvalidException() {
	}

	public UserInvalidException(String userName) {
		super(GlobalConfig.USER_INVALID, "用户[" + userName + "]无效", null, null);
	}

}
