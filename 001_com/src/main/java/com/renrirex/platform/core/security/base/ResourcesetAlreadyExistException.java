/*
 * Raised when a resource set name is already taken; the named constructor passes code
 * RESOURCESET_ALREADY_EXIST and a message quoting the name.
 */
package com.renrirex.platform.core.security.base;

public class ResourcesetAlreadyExistException extends SecurityException 
{
    private static final long serialVersionUID = 1L;
	
	public ResourcesetAlreadyExistException()
    {
        super();
    }
    public ResourcesetAlreadyExistException(String resourcesetName)
    {
    	super(GlobalConfig.RESOURCESET_ALREADY_EXIST, "资源集[" + resourcesetName 
                                          + "]已经存在", null, null);
    }
}
