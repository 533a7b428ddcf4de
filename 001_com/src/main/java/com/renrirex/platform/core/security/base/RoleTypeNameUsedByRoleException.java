/*
 * Signals that a role type identifier is already taken by a role, passing code
 * ROLE_TYPE_NAME_USED_BY_ROLE and a message quoting roleTypeName.
 */
package com.renrirex.platform.core.security.base;

public class RoleTypeNameUsedByRoleException extends SecurityException 
{
    private static final long serialVersionUID = 1L;

    public RoleTypeNameUsedByRoleException()
    {
        super();
    }
    public RoleTypeNameUsedByRoleException(String roleTypeName)
    {
    	super(GlobalConfig.ROLE_TYPE_NAME_USED_BY_ROLE, "角色类型标识[" + roleTypeName 
                                          + "]已被角色使用", null, null);
    }
}
