/*
 * Raised when a group name is already taken; sends code GROUP_ALREADY_EXIST and a message quoting
 * the name.
 */
package com.renrirex.platform.core.security.base;

public class GroupAlreadyExistException extends SecurityException 
{
    private static final long  serialVersionUID  = 1L;
	
	public GroupAlreadyExistException()
    {
        super();
    }
    public GroupAlreadyExistException(String groupName)
    {
    	super(GlobalConfig.GROUP_ALREADY_EXIST, "群组[" + groupName + "]已经存在", null, null);
    }
}
