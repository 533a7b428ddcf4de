/*
 * Signals an attempt to delete the admin user, with a fixed error code and message.
 */
package com.renrirex.platform.core.security.base;

public class AdminCannotDeleteException extends SecurityException {
	private static final long serialVersionUID = 1L;

	public AdminCannotDeleteException() {
		super(GlobalConfig.ADMIN_CANNOT_DELETE, "admin用户不可删除", null, null);
	}
}
