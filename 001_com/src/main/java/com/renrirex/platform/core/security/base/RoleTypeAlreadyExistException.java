/*
 * Raised when a role type name is already taken; the named constructor sends code
 * ROLE_TYPE_ALREADY_EXIST and a message quoting the name.
 */
package com.renrirex.platform.core.security.base;

public class RoleTypeAlreadyExistException extends SecurityException 
{
    private static final long  serialVersionUID = 1L;
	
	public RoleTypeAlreadyExistException()
    {
        super();
    }
    public RoleTypeAlreadyExistException(String roleTypeName)
    {
    	super(GlobalConfig.ROLE_TYPE_ALREADY_EXIST, "角色类型[" + roleTypeName 
                                          + "]已经存在", null, null);
    }
}
