/*
 * Raised when no authorization node has the given name; the named constructor passes code
 * AUTHORIZATION_NODE_NOT_EXIST and a message containing the name, plus two nulls.
 */
package com.renrirex.platform.core.security.base;

public class AuthorizationNodeNotExistException extends SecurityException 
{
    private static final long  serialVersionUID = 1L;
	
	public AuthorizationNodeNotExistException()
    {
        super();
    }
    public AuthorizationNodeNotExistException(String authzNodeName)
    {
    	super(GlobalConfig.AUTHORIZATION_NODE_NOT_EXIST, "授权节点[" + authzNodeName 
                                          + "]不存在", null, null);
    }
}
