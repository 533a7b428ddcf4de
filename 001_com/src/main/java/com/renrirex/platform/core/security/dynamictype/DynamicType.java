package com.renrirex.platform.core.security.dynamictype;

import com.renrirex.platform.core.security.base.Entity;

/**
 * 功能说明：动态用户集类型注册函数数据模型类。 概要说明：封装动态用户集类型注册函数数据，
 * 动态用户集注册函数类型，注册函数所在的类名称，注册函数名称。
 */
public class DynamicType extends Entity {

    /**
     * The class stores its fields by string key through the entity base, so renaming one of the
     * keys below changes which value is read and written.
     */
    private static final long serialVersionUID = 0x01L;

    /**
     * 功能说明：动态用户集类型键值。
     */
    private static final String KEY_DYNAMIC_USERSET_TYPE = "DynamicUsersetType";

    /**
     * 功能说明：类名称键值。
     */
    private static final String KEY_CLASS_NAME = "ClassName";

    /**
     * 功能说明：方法名称键值。
     */
    private static final String KEY_METHOD_NAME = "MethodName";

    /**
     * 概要说明：默认构造函数。
     */
    public DynamicType() {
        super();
    }

    /**
     * 概要说明：指定特定动态用户集类型的构造函数。
     * 功能说明：指定特定动态用户集类型的构造函数。
     * @param dynamicUsersetType 动态用户集类型。
     */
    public DynamicType(String dynamicUsersetType) {
        // This constructor does not call super() explicitly; Java still runs the no-argument base
        // constructor first, so the type key is set on an initialised entity.
        this.setDynamicUsersetType(dynamicUsersetType);
    }

    /**
     * 概要说明：设置动态用户集类型。
     * 功能说明：设置动态用户集类型。
     * @param dynamicUsersetType 动态用户集类型。
     */
    public void setDynamicUsersetType(String dynamicUsersetType) {
        // All three fields are stored under fixed string keys, so the mapping in the persistence
        // layer must use these exact key names.
        setStringValue(KEY_DYNAMIC_USERSET_TYPE, dynamicUsersetType);
    }

    /**
     * 概要说明：获取动态用户集类型。
     * 功能说明：获取动态用户集类型。
     * @return 动态用户集类型。
     */
    public String getDynamicUsersetType() {
        return getStringValue(KEY_DYNAMIC_USERSET_TYPE);
    }

    /**
     * 概要说明：设置类名称。
     * 功能说明：设置类名称。
     * @param className 类名称。
     */
    public void setClassName(String className) {
        setStringValue(KEY_CLASS_NAME, className);
    }

    /**
     * 概要说明：获取类名称。
     * 功能说明：获取类名称。
     * @return 类名称。
     */
    public String getClassName() {
        return getStringValue(KEY_CLASS_NAME);
    }

    /**
     * 概要说明：设置方法名称。
     * 功能说明：设置方法名称。
     * @param methodName 方法名称。
     */
    public void setMethodName(String methodName) {
        setStringValue(KEY_METHOD_NAME, methodName);
    }

    /**
     * 概要说明：获取方法名称。
     * 功能说明：获取方法名称。
     * @return 方法名称。
     */
    public String getMethodName() {
        return getStringValue(KEY_METHOD_NAME);
    }

}
