/*
 * Signals a missing user, carrying GlobalConfig.USER_NOT_EXIST and a Chinese message naming the
 * user; the no-argument constructor passes nothing.
 */
package com.renrirex.platform.core.security.base;

public class UserNotExistException extends SecurityException {
	private static final long serialVersionUID = 1L;

	public UserNotExistException() {
	}

	public UserNotExistException(String userName) {
		super(GlobalConfig.USER_NOT_EXIST, "用户[" + userName + "]不存在", null, null);
	}

}
