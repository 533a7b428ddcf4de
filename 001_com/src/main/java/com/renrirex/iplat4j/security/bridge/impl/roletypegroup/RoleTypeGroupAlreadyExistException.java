/*
 * Security exception saying a role type group already exists; the named constructor uses code
 * ROLE_TYPE_GROUP_ALREADY_EXIST and puts the group name in brackets in a Chinese message.
 */
package com.renrirex.iplat4j.security.bridge.impl.roletypegroup;

import com.renrirex.platform.core.security.base.SecurityException;

/**
 * 角色类型组已经存在异常
 */
public class RoleTypeGroupAlreadyExistException extends SecurityException {

	private static final long serialVersionUID = 1L;

	public RoleTypeGroupAlreadyExistException() {
		super();
	}
	
	public RoleTypeGroupAlreadyExistException(String roleTypeGroupName) {
		super("ROLE_TYPE_GROUP_ALREADY_EXIST","角色类型组[" + roleTypeGroupName + "]已经存在",null,null);
	}
}
