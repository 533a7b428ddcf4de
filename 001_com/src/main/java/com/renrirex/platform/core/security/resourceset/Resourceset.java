/*
 * Holds a resource set as key-value attributes on Authorizable: a display name, a description and
 * an index, alongside the name and type kept by the base class. Both constructors set these three
 * attributes after the base constructor runs, so a fresh set reads back an empty display name, an
 * empty description and index 0.
 */
package com.renrirex.platform.core.security.resourceset;

import com.renrirex.platform.core.security.base.Authorizable;

/**
 * 功能说明：资源集管理实体类。
 * 概要说明：封装了资源集的属性，名称及其类型属性。
 */
public class Resourceset extends Authorizable {

    private static final long serialVersionUID = 0x01L;

    /**
     * 概要说明：资源集属性中的显示名称的键值。
     * 功能说明：存储资源集属性中的显示名称的键值。
     */
    private static final String KEY_RESOURCESET_DISPLAYNAME = "DisplayName";

    /**
     * 概要说明：资源集属性中的描述信息的键值。
     * 功能说明：存储资源集属性中的描述信息的键值。
     */
    private static final String KEY_RESOURCESET_DESC = "Desc";

    /**
     * 概要说明：资源集属性中的index信息的键值。
     * 功能说明：存储资源集属性中的index信息的键值。
     */
    private static final String KEY_RESOURCESET_INDEX = "Index";

    /**
     * Passed as the type by the one-argument constructor; the default constructor does not set it.
     */
    public static final String ENTITY_RESOURCESET = "MODULE";

    /**
     * Gives the three attributes their start values, and is called from both constructors after
     * super.
     */
    private void initResourceset() {
        setDisplayName("");
        setDesc("");
        setIndex(0);
    }

    /**
     * 概要说明：默认构造函数。
     * 功能说明：默认构造函数。
     */
    public Resourceset() {
        super();

        initResourceset();
    }

    /**
     * 概要说明：指定名称的构造函数。
     * 功能说明：指定名称的构造函数。
     * @param resourcesetName 资源集名称。
     */
    public Resourceset(String resourcesetName) {
        super(resourcesetName, ENTITY_RESOURCESET);

        initResourceset();
    }

    /**
     * 概要说明：获取资源集显示名称。
     * 功能说明：获取资源集显示名称。
     * @return 资源集显示名称。
     */
    public String getDisplayName() {
        return getStringValue(KEY_RESOURCESET_DISPLAYNAME);
    }

    /**
     * 概要说明：设置资源集显示名称。
     * 功能说明：设置资源集显示名称。
     * @param displayName 资源集显示名称。
     */
    public void setDisplayName(String displayName) {
        this.put(KEY_RESOURCESET_DISPLAYNAME, displayName);
    }

    /**
     * 概要说明：获取资源集描述信息。
     * 功能说明：获取资源集描述信息。
     * @return 资源集描述信息。
     */
    public String getDesc() {
        return getStringValue(KEY_RESOURCESET_DESC);
    }

    /**
     * 概要说明：设置资源集描述信息。
     * 功能说明：设置资源集描述信息。
     * @param desc 资源集描述信息。
     */
    public void setDesc(String desc) {
        this.put(KEY_RESOURCESET_DESC, desc);
    }

    /**
     * 概要说明：获取index信息。
     * 功能说明：获取index信息。
     * @return index信息。
     */
    public int getIndex() {
        return this.getIntValue(KEY_RESOURCESET_INDEX);
    }

    /**
     * 概要说明：设置index信息。
     * 功能说明：设置index信息。
     * @param index 设置index。
     */
    public void setIndex(int index) {
        // The index is stored as its decimal text, so setIndex(3) puts "3", and getIndex reads it
        // back through getIntValue.
        this.put(KEY_RESOURCESET_INDEX, Integer.toString(index));
    }

}
