/*
 * Signals an expired authentication token: the ticket constructor passes code
 * AUTHENTOKEN_IS_EXPIRED and a message quoting the ticket, with null for the last two parent
 * arguments.
 */
package com.renrirex.platform.core.security.base;

public class AuthenTokenIsExpiredException extends SecurityException 
{
    private static final long  serialVersionUID  = 1L;
	public AuthenTokenIsExpiredException()
    {
        super();
    }
    public AuthenTokenIsExpiredException(String ticket)
    {
    	super(GlobalConfig.AUTHENTOKEN_IS_EXPIRED, "身份令牌[" + ticket 
                                                  + "]过期", null, null);
    }
}
