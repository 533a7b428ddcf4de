/*
 * Signals a wrong password, carrying GlobalConfig.USER_PASSWORD_INCORRECT and a Chinese message
 * built from the user name alone; the no-argument constructor passes nothing.
 */
package com.renrirex.platform.core.security.base;

public class UserPasswordIncorrectException extends SecurityException {
	private static final long serialVersionUID = 1L;

	public UserPasswordIncorrectException() {
	}

	public UserPasswordIncorrectException(String userName, String userPassword) {
		// 口令本身不写入异常信息
		super(GlobalConfig.USER_PASSWORD_INCORRECT, "用户[" + userName + "]的口令不正确",
				null, null);
	}

}
