/*
 * Describes the user import type: each row gives a user label and a user name, handled by
 * EpassUserHandler, with no export source.
 */
package com.renrirex.iplat4j.security.imex.type;

import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.security.imex.ExportNodeSource;
import com.renrirex.iplat4j.security.imex.handler.EpassUserHandler;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/**
 * 用户输入 类型实现。
 */
public class Imex4EpassUser extends ImexTypeBase {

    /**
     * Header order matches the row-meta indices: label in column 0, name in column 1.
     */
    private String[] headers = {"用户标签", "用户名称"};

    public static final String PROP_USER_LABEL = "USER_LABEL";

    public static final String PROP_USER_NAME = "USER_NAME";

    /**
     * @see ImexTypeBase#getDesc()
     */
    public String getDesc() {
        return "用户";
    }

    /**
     * @see ImexTypeBase#getNodeSource()
     */
    public ExportNodeSource getNodeSource() {
        return null;
    }

    /**
     * @see ImexTypeBase#getHeader()
     */
    public String[] getHeader() {
        return this.headers;
    }

    /**
     * @return Returns the importHandler.
     */
    public ObjectHandler getImportHandler() {
        return new EpassUserHandler();
    }

    /**
     * @see ImexTypeBase#getRowMeta()
     */
    public BidiMap getRowMeta() {
        BidiMap bidiMap = new DualHashBidiMap();
        // The public constants serve as keys, so handlers can read the label and name by name
        // rather than by index.
        bidiMap.put(PROP_USER_LABEL, new Integer(0));
        bidiMap.put(PROP_USER_NAME, new Integer(1));
        return bidiMap;
    }
}
