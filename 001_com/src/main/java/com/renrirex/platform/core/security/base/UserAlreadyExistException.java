/*
 * Signals that a user name is already taken, carrying GlobalConfig.USER_ALREADY_EXIST and a
 * Chinese message naming the user.
 */
package com.renrirex.platform.core.security.base;

public class UserAlreadyExistException extends SecurityException {

	private static final long serialVersionUID = 1L;

	public UserAlreadyExistException() {
	}

	public UserAlreadyExistException(String userName) {
		super(GlobalConfig.USER_ALREADY_EXIST, "用户[" + userName + "]已经存在",
				null, null);
	}

}
