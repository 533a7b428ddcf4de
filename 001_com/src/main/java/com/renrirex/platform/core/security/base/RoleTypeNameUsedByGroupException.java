/*
 * Signals that a role type identifier is already taken by a group, passing code
 * ROLE_TYPE_NAME_USED_BY_GROUP and a message quoting roleTypeName.
 */
package com.renrirex.platform.core.security.base;

public class RoleTypeNameUsedByGroupException extends SecurityException 
{
    private static final long serialVersionUID = 1L;

    public RoleTypeNameUsedByGroupException()
    {
        super();
    }
    public RoleTypeNameUsedByGroupException(String roleTypeName)
    {
    	super(GlobalConfig.ROLE_TYPE_NAME_USED_BY_GROUP, "角色类型标识[" + roleTypeName 
                                          + "]已被群组使用", null, null);
    }
}
