/*
 * Holds one dynamic authorization: an operation granted on a target object, named by object name
 * and type, to a dynamic user set, named by user set name and type. Each property lives as an
 * entry under a fixed string key in the inherited Entity store. Setters put the key, and getters
 * read it back through getValue.
 */
package com.renrirex.platform.core.security.dynamicauthorization;

import com.renrirex.platform.core.security.base.Entity;

/**
 * 动态授权.
 * 
 */
public class DynamicAuthorization extends Entity{

    private static final long serialVersionUID = 1L;

    /**
     * These keys are shared by each getter and setter pair, so changing one leaves values stored
     * under the old key unreadable.
     */
    private static final String KEY_DYNAMIC_USERSET_NAME = "DynamicUsersetName";
    private static final String KEY_DYNAMIC_USERSET_TYPE = "DynamicUsersetType";
	private static final String KEY_OBJECT_NAME = "ObjectName";
	private static final String KEY_OBJECT_TYPE = "ObjectType";
	private static final String KEY_OPERATION = "Operation";
	
    /**
     * 操作
     *
     * @return 操作
     */
    public String getOperation(){
        return getValue(KEY_OPERATION);
    }
    
    /**
     * 操作
     *
     * @param value 操作
     */
    public void setOperation(String value){
        put(KEY_OPERATION, value);
    }
    
    /**
     * 动态用户集名称
     *
     * @return 动态用户集名称
     */
    public String getDynamicUsersetName(){
        return getValue(KEY_DYNAMIC_USERSET_NAME);
    }
    
    /**
     * 动态用户集名称
     *
     * @param value 动态用户集名称
     */
    public void setDynamicUsersetName(String value){
        put(KEY_DYNAMIC_USERSET_NAME, value);
    }
    
    /**
     * 动态用户集类型
     *
     * @return 动态用户集类型
     */
    public String getDynamicUsersetType(){
        return getValue(KEY_DYNAMIC_USERSET_TYPE);
    }
    
    /**
     * 动态用户集类型
     *
     * @param value 动态用户集类型
     */
    public void setDynamicUsersetType(String value){
        put(KEY_DYNAMIC_USERSET_TYPE, value);
    }
	
    /**
     * 目标名称
     *
     * @return 目标名称
     */
    public String getObjectName(){
        return getValue(KEY_OBJECT_NAME);
    }
    
    /**
     * 目标名称
     *
     * @param value 目标名称
     */
    public void setObjectName(String value){
        put(KEY_OBJECT_NAME, value);
    }
    
    /**
     * 目标类型
     *
     * @return 目标类型
     */
    public String getObjectType(){
        return getValue(KEY_OBJECT_TYPE);
    }
    
    /**
     * 目标类型
     *
     * @param value 目标类型
     */
    public void setObjectType(String value){
        put(KEY_OBJECT_TYPE, value);
    }
    
    /**
     * Returns null when the key was never put; otherwise casts the stored entry to String, so a
     * non-String value under one of these keys throws ClassCastException.
     */
    private String getValue(String key){
        return (containsKey(key)) ? (String)get(key) : null;
    }
    
}
