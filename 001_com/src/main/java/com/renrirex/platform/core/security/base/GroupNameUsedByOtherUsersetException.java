/*
 * Signals that a group identifier is already used by another user set, passing code
 * GROUP_NAME_USED_BY_OTHER_USERSET and a message built from the constructor's argument.
 */
package com.renrirex.platform.core.security.base;

public class GroupNameUsedByOtherUsersetException extends SecurityException 
{
    private static final long serialVersionUID = 1L;

    public GroupNameUsedByOtherUsersetException()
    {
        super();
    }
    public GroupNameUsedByOtherUsersetException(String roleTypeName)
    {
    	super(GlobalConfig.GROUP_NAME_USED_BY_OTHER_USERSET, "群组标识[" + roleTypeName 
                                          + "]已被其他用户集使用", null, null);
    }
}
