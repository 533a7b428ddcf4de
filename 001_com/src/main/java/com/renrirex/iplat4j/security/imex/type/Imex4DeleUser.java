/*
 * Describes the user-deletion import type: each row carries one user label in column 0, which is
 * handled by EpassUserDeleHandler; no export node source is supplied.
 */
package com.renrirex.iplat4j.security.imex.type;

import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.security.imex.ExportNodeSource;
import com.renrirex.iplat4j.security.imex.handler.EpassUserDeleHandler;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/**
 * 用户删除输入 类型实现。
 */
public class Imex4DeleUser extends ImexTypeBase {

    private String[] headers = {"用户标签"};

    /**
     * Used as the row-meta key for column 0, so code reading a row can fetch the user label by
     * this name.
     */
    public static final String PROP_USER_LABEL = "USER_LABEL";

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
        // A new handler instance is created on every call.
        return new EpassUserDeleHandler();
    }

    /**
     * @see ImexTypeBase#getRowMeta()
     */
    public BidiMap getRowMeta() {
        BidiMap bidiMap = new DualHashBidiMap();
        bidiMap.put(PROP_USER_LABEL, new Integer(0));
        return bidiMap;
    }
}
