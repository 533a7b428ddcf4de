package com.renrirex.platform.core.security.resource;

import com.renrirex.platform.core.security.base.Authorizable;

/**
 * 功能说明：资源管理实体类。 概要说明：封装资源的属性，名称，类型属性
 */
public class Resource extends Authorizable {

    /** serialVersionUID */
    private static final long serialVersionUID = -7917405358832286940L;

    /**
     * 概要说明：资源属性中的资源类型键值。
     * 功能说明：存储资源属性中的资源类型键值。
     */
    private static final String KEY_RESOURCE_TYPE = "ResourceType";

    /**
     * 概要说明：默认构造函数。
     * 功能说明：默认构造函数。
     */
    public Resource() {
        // The resource type is kept under its own key, separate from the type given to the base
        // constructor.
        super();
    }

    /**
     * 概要说明：指定资源的名称及类型的构造函数。
     * 功能说明：指定资源的名称及类型的构造函数。
     * @param name 资源名称。
     * @param type 资源类型。
     */
    public Resource(String name, String type) {
        super(name, type);
    }

    /**
     * 概要说明：获取资源类型。
     * 功能说明：获取资源类型。
     * @return 资源类型。
     */
    public String getResourceType() {
        return getStringValue(KEY_RESOURCE_TYPE);
    }

    /**
     * 概要说明：设置资源类型。
     * 功能说明：设置资源类型。
     * @param resourceType 资源类型。
     */
    public void setResourceType(String resourceType) {
        // put is used here rather than setStringValue, so a null type is stored as given.
        this.put(KEY_RESOURCE_TYPE, resourceType);
    }

}
