/*
 * Signals that a userset name is already taken, carrying GlobalConfig.USERSET_ALREADY_EXIST and a
 * Chinese message naming the userset.
 */
package com.renrirex.platform.core.security.base;

public class UsersetAlreadyExistException extends SecurityException {
	private static final long serialVersionUID = 1L;

	public UsersetAlreadyExistException() {
	}

	public UsersetAlreadyExistException(String usersetName) {
		super(GlobalConfig.USERSET_ALREADY_EXIST, "用户集[" + usersetName + "]已经存在",
				null, null);
	}

}
