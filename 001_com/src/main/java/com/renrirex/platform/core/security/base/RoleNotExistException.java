/*
 * Raised when no role has the given name; sends code ROLE_NOT_EXIST and a message quoting it.
 */
package com.renrirex.platform.core.security.base;

public class RoleNotExistException extends SecurityException {
	private static final long	serialVersionUID	= 1L;

	public RoleNotExistException() {
		super();
	}

	public RoleNotExistException(String roleName) {
		super(GlobalConfig.ROLE_NOT_EXIST, "角色[" + roleName + "]不存在", null, null);
	}
}
