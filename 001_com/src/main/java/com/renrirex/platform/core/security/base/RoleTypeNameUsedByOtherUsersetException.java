/*
 * Signals that a role type identifier is already used by another user set, passing code
 * ROLE_TYPE_NAME_USED_BY_OTHER_USERSET and a message quoting roleTypeName.
 */
package com.renrirex.platform.core.security.base;

public class RoleTypeNameUsedByOtherUsersetException extends SecurityException 
{
    private static final long serialVersionUID = 1L;

    public RoleTypeNameUsedByOtherUsersetException()
    {
        super();
    }
    public RoleTypeNameUsedByOtherUsersetException(String roleTypeName)
    {
    	super(GlobalConfig.ROLE_TYPE_NAME_USED_BY_OTHER_USERSET, "角色类型标识[" + roleTypeName 
                                          + "]已被其他用户集使用", null, null);
    }
}
