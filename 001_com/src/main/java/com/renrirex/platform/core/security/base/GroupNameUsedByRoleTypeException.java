/*
 * Signals that a group identifier is already taken by a role type; carries code
 * GROUP_NAME_USED_BY_ROLE_TYPE and a message quoting groupName.
 */
package com.renrirex.platform.core.security.base;

public class GroupNameUsedByRoleTypeException extends SecurityException 
{
    private static final long serialVersionUID = 1L;

    public GroupNameUsedByRoleTypeException()
    {
        super();
    }
    public GroupNameUsedByRoleTypeException(String groupName)
    {
    	super(GlobalConfig.GROUP_NAME_USED_BY_ROLE_TYPE, "群组标识[" + groupName 
                                          + "]已被角色类型使用", null, null);
    }
}
