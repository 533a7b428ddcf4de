/*
 * Raised when a role name is already taken; sends code ROLE_ALREADY_EXIST and a message quoting
 * roleName, plus two nulls.
 */
package com.renrirex.platform.core.security.base;

public class RoleAlreadyExistException extends SecurityException 
{
    private static final long  serialVersionUID = 1L;
	
	public RoleAlreadyExistException()
    {
        super();
    }
    public RoleAlreadyExistException(String roleName)
    {
    	super(GlobalConfig.ROLE_ALREADY_EXIST, "角色[" + roleName 
                                          + "]已经存在", null, null);
    }
}
