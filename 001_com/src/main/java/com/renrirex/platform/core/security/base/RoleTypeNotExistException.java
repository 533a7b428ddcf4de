/*
 * Raised when no role type has the given name; the named constructor sends code
 * ROLE_TYPE_NOT_EXIST with a message quoting it.
 */
package com.renrirex.platform.core.security.base;

public class RoleTypeNotExistException extends SecurityException 
{
    private static final long  serialVersionUID  = 1L;

	public RoleTypeNotExistException()
    {
        super();
    }
    public RoleTypeNotExistException(String roleTypeName)
    {
    	super(GlobalConfig.ROLE_TYPE_NOT_EXIST, "角色类型[" + roleTypeName + "]不存在", null, null);
    }
}
