/*
 * Security exception for a role type group that does not exist; the named constructor uses code
 * ROLE_TYPE_GROUP_NOT_EXIST and brackets the group name in its message.
 */
package com.renrirex.iplat4j.security.bridge.impl.roletypegroup;

import com.renrirex.platform.core.security.base.SecurityException;

/**
 * 角色类型组不存在异常
 */
public class RoleTypeGroupNotExistException extends SecurityException {

	private static final long serialVersionUID = 1L;

	public RoleTypeGroupNotExistException() {
		super();
	}
	
	public RoleTypeGroupNotExistException(String roleTypeGroupName) {
		super("ROLE_TYPE_GROUP_NOT_EXIST", "角色类型组[" + roleTypeGroupName + "]不存在",null, null);
	}

}
