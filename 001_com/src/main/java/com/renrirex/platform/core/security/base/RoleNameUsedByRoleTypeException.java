/*
 * Signals that a role identifier is already taken by a role type, passing code
 * ROLE_NAME_USED_BY_ROLE_TYPE and a message quoting roleName.
 */
package com.renrirex.platform.core.security.base;

public class RoleNameUsedByRoleTypeException extends SecurityException 
{
    private static final long serialVersionUID = 1L;

    public RoleNameUsedByRoleTypeException()
    {
        super();
    }
    public RoleNameUsedByRoleTypeException(String roleName)
    {
    	super(GlobalConfig.ROLE_NAME_USED_BY_ROLE_TYPE, "角色标识[" + roleName 
                                          + "]已被角色类型使用", null, null);
    }
}
