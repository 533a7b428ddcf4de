/*
 * Holds one authorization path's subject name, subject type, object name and object type as
 * entries of the inherited Authorization, each under its own fixed string key. Every setter writes
 * with the inherited put and every getter reads back with getStringValue, so a value set through
 * one accessor is what its paired getter returns.
 */
package com.renrirex.platform.core.security.base;

import com.renrirex.platform.core.security.authorization.Authorization;

/**
 * 授权路径信息
 */
public class PermissionPath extends Authorization {

	/**
	 *  授权路径实体类基础序列ID
	 */
    private static final long serialVersionUID = 7091668978108057383L;
    
    /**
     *  授权路径实体类用户属性标识
     */
    private final static String KEY_PATH_SUBJECT_NAME = "PathSubjectName";
    
    /**
     *  授权路径实体类用户类型属性标识
     */
    private final static String KEY_PATH_SUBJECT_TYPE = "PathSubjectType";

    /**
     *  授权路径实体类资源属性标识
     */
    private final static String KEY_PATH_OBJECT_NAME = "PathObjectName";

    /**
     *  授权路径实体类资源类型属性标识
     */
    private final static String KEY_PATH_OBJECT_TYPE = "PathObjectType";
    
    /**
     * 获取授权路径实体类用户属性
     * @return String
     */
    public String getPathSubjectName() {
        // Reads the entry stored under "PathSubjectName", the same key setPathSubjectName writes.
        return getStringValue(KEY_PATH_SUBJECT_NAME);
    }

    /**
     * 设置授权路径实体类用户属性
     * @param value
     */
    public void setPathSubjectName(String value) {
        // Calling this again overwrites the previous subject name, because the key is fixed.
        put(KEY_PATH_SUBJECT_NAME, value);
    }

    /**
     * 获取授权路径实体类资源属性
     * @return String
     */
    public String getPathObjectName() {
        // Reads the entry stored under "PathObjectName".
        return getStringValue(KEY_PATH_OBJECT_NAME);
    }

    /**
     * 设置授权路径实体类资源属性
     * @param value
     */
    public void setPathObjectName(String value) {
        // Stored apart from the object type, so the name and the type can be set in either order.
        put(KEY_PATH_OBJECT_NAME, value);
    }

    /**
     * 获取授权路径实体类用户类型属性
     * @return String
     */
    public String getPathSubjectType() {
        // Reads the entry stored under "PathSubjectType".
        return getStringValue(KEY_PATH_SUBJECT_TYPE);
    }

    /**
     * 设置授权路径实体类用户类型属性
     * @param value
     */
    public void setPathSubjectType(String value) {
        // Replaces any earlier subject type.
        put(KEY_PATH_SUBJECT_TYPE, value);
    }

    /**
     * 获取授权路径实体类资源类型属性
     * @return String
     */
    public String getPathObjectType() {
        // Reads the entry stored under "PathObjectType".
        return getStringValue(KEY_PATH_OBJECT_TYPE);
    }

    /**
     * 设置授权路径实体类资源类型属性
     * @param value
     */
    public void setPathObjectType(String value) {
        // Replaces any earlier object type.
        put(KEY_PATH_OBJECT_TYPE, value);
    }
}
