/*
 * Signals that a group identifier is already taken by a role; carries code GROUP_NAME_USED_BY_ROLE
 * and a message quoting groupName.
 */
package com.renrirex.platform.core.security.base;

public class GroupNameUsedByRoleException extends SecurityException 
{
    private static final long serialVersionUID = 1L;

    public GroupNameUsedByRoleException()
    {
        super();
    }
    public GroupNameUsedByRoleException(String groupName)
    {
    	super(GlobalConfig.GROUP_NAME_USED_BY_ROLE, "群组标识[" + groupName 
                                          + "]已被角色使用", null, null);
    }
}
