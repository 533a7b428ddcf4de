/*
 * Security exception whose message says a role type group still holds role types and cannot be
 * deleted; the named constructor uses code ROLE_TYPE_GROUP_HAS_ROLE_TYPE with the bracketed group
 * name.
 */
package com.renrirex.iplat4j.security.bridge.impl.roletypegroup;

import com.renrirex.platform.core.security.base.SecurityException;

/**
 * 角色类型组含有角色类型异常
 */
public class RoleTypeGroupHasRoleTypesException extends SecurityException {

	private static final long serialVersionUID = 1L;

	public RoleTypeGroupHasRoleTypesException() {
		super();
	}

	public RoleTypeGroupHasRoleTypesException(String roleTypeGroupName) {
		super("ROLE_TYPE_GROUP_HAS_ROLE_TYPE", "角色类型组[" + roleTypeGroupName
				+ "]已含角色类型，不能删除", null, null);
	}
}
