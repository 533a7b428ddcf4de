/*
 * Raised when the parent authorization node of the named item is missing. It passes code
 * PARENT_AUTHORIZATION_NODE_NOT_EXIST and a message that quotes the child's name.
 */
package com.renrirex.platform.core.security.base;

public class ParentAuthorizationNodeNotExistException extends SecurityException 
{
    private static final long  serialVersionUID  = 1L;

	public ParentAuthorizationNodeNotExistException()
    {
        super();
    }
    public ParentAuthorizationNodeNotExistException(String name)
    {
           super(GlobalConfig.PARENT_AUTHORIZATION_NODE_NOT_EXIST, "[" + name 
                                            + "]的父授权节点不存在", null, null);
    }
}
