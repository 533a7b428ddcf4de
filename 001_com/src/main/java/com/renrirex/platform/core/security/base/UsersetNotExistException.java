/*
 * Signals a missing userset, carrying GlobalConfig.USERSET_NOT_EXIST and a Chinese message naming
 * the userset; the no-argument constructor passes nothing.
 */
package com.renrirex.platform.core.security.base;

public class UsersetNotExistException extends SecurityException {
	private static final long serialVersionUID = 1L;

	public UsersetNotExistException() {
	}

	public UsersetNotExistException(String usersetName) {
		super(GlobalConfig.USERSET_NOT_EXIST, "用户集[" + usersetName + "]不存在", null,
				null);
	}

}
