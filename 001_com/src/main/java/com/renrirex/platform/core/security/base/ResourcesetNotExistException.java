/*
 * Raised when no resource set has the given name; the named constructor passes code
 * RESOURCESET_NOT_EXIST and a message quoting the name.
 */
package com.renrirex.platform.core.security.base;

public class ResourcesetNotExistException extends SecurityException 
{
    private static final long  serialVersionUID = 1L;
	
	public ResourcesetNotExistException()
    {
        super();
    }
    public ResourcesetNotExistException(String resourcesetName)
    {
    	super(GlobalConfig.RESOURCESET_NOT_EXIST, "资源集[" + resourcesetName 
                                          + "]不存在", null, null);
    }
}
