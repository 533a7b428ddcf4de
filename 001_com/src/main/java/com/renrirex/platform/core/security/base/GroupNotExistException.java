/*
 * Raised when no group has the given name; sends code GROUP_NOT_EXIST with a message quoting the
 * argument.
 */
package com.renrirex.platform.core.security.base;

public class GroupNotExistException extends SecurityException 
{
	private static final long  serialVersionUID  = 1L;

	public GroupNotExistException()
    {
        super();
    }
    public GroupNotExistException(String roleTypeName)
    {
    	super(GlobalConfig.GROUP_NOT_EXIST, "群组[" + roleTypeName + "]不存在", null, null);
    }
}
