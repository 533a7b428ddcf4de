package com.renrirex.platform.core.security.base;

/**
 * Raised when registering a dynamic userset type function whose type name already exists.
 */
public class DynamicTypeAlreadyExistException extends SecurityException 
{
    private static final long  serialVersionUID = 1L;
	
	public DynamicTypeAlreadyExistException()
    {
        super();
    }
    public DynamicTypeAlreadyExistException(String dynamicUsersetType)
    {
    	super(GlobalConfig.DYNAMIC_TYPE_ALREADY_EXIST, "动态用户集类型注册函数[" + dynamicUsersetType 
                                          + "]已经存在", null, null);
    }
}
