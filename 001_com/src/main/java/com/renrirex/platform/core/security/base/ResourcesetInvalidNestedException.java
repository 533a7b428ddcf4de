/*
 * Signals an illegal nesting of the named resource set; the named constructor passes code
 * RESOURCESET_INVALID_NESTED and a message quoting the name.
 */
package com.renrirex.platform.core.security.base;

public class ResourcesetInvalidNestedException extends SecurityException 
{
    private static final long  serialVersionUID  = 1L;

	public ResourcesetInvalidNestedException()
    {
        super();
    }
    public ResourcesetInvalidNestedException(String resourcesetName)
    {
    	super(GlobalConfig.RESOURCESET_INVALID_NESTED, "资源集[" + resourcesetName 
                                          + "]非法嵌套", null, null);
    }
}
