/*
 * Error with code USER_NOT_EXIST and a message naming the given user id.
 */
package com.renrirex.iplat4j.core.security.base;

public class UserNotExistException extends SecurityException {

	private static final long serialVersionUID = 1L;

	public UserNotExistException() {
		super();
	}

	public UserNotExistException(String userId) {
		super(	GlobalConfig.USER_NOT_EXIST,
				"用户[" + userId + "]不存在",
				null, null);
	}
}
