/*
 * Signals that a role identifier is already used by another user set, passing code
 * ROLE_NAME_USED_BY_OTHER_USERSET and a message quoting roleName.
 */
package com.renrirex.platform.core.security.base;

public class RoleNameUsedByOtherUsersetException extends SecurityException 
{
    private static final long serialVersionUID = 1L;

    public RoleNameUsedByOtherUsersetException()
    {
        super();
    }
    public RoleNameUsedByOtherUsersetException(String roleName)
    {
    	super(GlobalConfig.ROLE_NAME_USED_BY_OTHER_USERSET, "角色标识[" + roleName 
                                          + "]已被其他用户集使用", null, null);
    }
}
