package com.renrirex.platform.core.security.base;

/**
 * Raised when a dynamic userset type registration function is requested for an unknown type.
 */
public class DynamicTypeNotExistException extends SecurityException 
{
    private static final long  serialVersionUID = 1L;
	
	public DynamicTypeNotExistException()
    {
        super();
    }
    public DynamicTypeNotExistException(String dynamicUsersetType)
    {
    	super(GlobalConfig.DYNAMIC_TYPE_NOT_EXIST, "动态用户集类型注册函数[" + dynamicUsersetType 
                                          + "]不存在", null, null);
    }
}
