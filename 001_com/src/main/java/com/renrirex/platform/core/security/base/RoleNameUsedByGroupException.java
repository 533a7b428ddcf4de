/*
 * Signals that a role identifier is already taken by a group, passing code ROLE_NAME_USED_BY_GROUP
 * and a message quoting roleName.
 */
package com.renrirex.platform.core.security.base;

public class RoleNameUsedByGroupException extends SecurityException 
{
    private static final long serialVersionUID  = 1L;

	public RoleNameUsedByGroupException()
    {
        super();
    }
    public RoleNameUsedByGroupException(String roleName)
    {
    	super(GlobalConfig.ROLE_NAME_USED_BY_GROUP, "角色标识[" + roleName 
                                          + "]已被群组使用", null, null);
    }
}
