/*
 * Describes the EHR employee-position import type: eight columns, from employee code and org code
 * through position level, handled by EhrUserPostHandler. It has no export source and no header
 * labels.
 */
package com.renrirex.iplat4j.security.imex.type;

import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.security.imex.ExportNodeSource;
import com.renrirex.iplat4j.security.imex.handler.EhrUserPostHandler;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/**
 * EHR 人员岗位 数据输入类型。
 */
public class Imex4EHRUserPost extends ImexTypeBase {

    public String getDesc() {
        return "EHR人员岗位";
    }

    public BidiMap getRowMeta() {
        // Columns run 0 through 7, with each id column followed by its matching value column.
        BidiMap mapping = new DualHashBidiMap();
        mapping.put("empCode", new Integer(0));
        mapping.put("orgCode", new Integer(1));
        mapping.put("shift", new Integer(2));
        mapping.put("posiFixedMemTypeCode", new Integer(3));
        mapping.put("performancePosiId", new Integer(4));
        mapping.put("performancePosi", new Integer(5));
        mapping.put("posiLevelId", new Integer(6));
        mapping.put("posiLevel", new Integer(7));
        return mapping;
    }

    public ExportNodeSource getNodeSource() {
        return null;
    }

    public ObjectHandler getImportHandler() {
        return new EhrUserPostHandler();
    }

    public String[] getHeader() {
        return null;
    }
}
