/*
 * Raised when an authorization node name is already taken; the named constructor hands the parent
 * code AUTHORIZATION_NODE_ALREADY_EXIST and a message quoting the name, plus two nulls.
 */
package com.renrirex.platform.core.security.base;

public class AuthorizationNodeAlreadyExistException extends SecurityException 
{
    private static final long  serialVersionUID = 1L;
	
	public AuthorizationNodeAlreadyExistException()
    {
        super();
    }
    public AuthorizationNodeAlreadyExistException(String authzNodeName)
    {
    	super(GlobalConfig.AUTHORIZATION_NODE_ALREADY_EXIST, "授权节点[" + authzNodeName 
                                          + "]已经存在", null, null);
    }
}
