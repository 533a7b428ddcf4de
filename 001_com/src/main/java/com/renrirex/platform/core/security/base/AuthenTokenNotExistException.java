/*
 * Signals that no authentication token matches a ticket; the ticket constructor sends code
 * AUTHENTOKEN_NOT_EXIST and a message embedding the ticket, nulls otherwise.
 */
package com.renrirex.platform.core.security.base;

public class AuthenTokenNotExistException extends SecurityException 
{
    private static final long  serialVersionUID = 1L;
	
	public AuthenTokenNotExistException()
    {
        super();
    }
    public AuthenTokenNotExistException(String ticket)
    {
    	super(GlobalConfig.AUTHENTOKEN_NOT_EXIST, "身份令牌[" + ticket 
                                                  + "]不存在", null, null);
    }
}
