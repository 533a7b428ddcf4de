/*
 * Holds one layout record, an identifier marked as primary key and a name. It registers both as
 * columns in the inherited eiMetadata at construction, so that toMap can look up each column's
 * field and scale length by name. fromMap and toMap use the same two key strings.
 */
package com.renrirex.iplat4j.common.ev.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @file    Tevcm06.java
 * @brief   布局表
 * @details 布局基本信息
 */
public class Tevcm06 extends DaoEPBase {
    
    /**
     * Both fields start as a single space, and fromMap passes this as the fallback.
     */
    private String layoutId = " ";
    private String layoutName = " ";
    
    public void initMetaData() {
        EiColumn diColumn = new EiColumn("layoutId");
        diColumn.setPrimaryKey(true);
        diColumn.setFieldLength(50);
        diColumn.setDescName("布局标识");
        this.eiMetadata.addMeta(diColumn);
        
        diColumn = new EiColumn("layoutName");
        diColumn.setFieldLength(100);
        diColumn.setDescName("布局名称");
        this.eiMetadata.addMeta(diColumn);
        
    }

    public Tevcm06() {
        this.initMetaData();
    }
    
    public String getLayoutId() {
        return this.layoutId;
    }
    
    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }
    
    public String getLayoutName() {
        return this.layoutName;
    }
    
    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }
    
    /**
     * Casts each map value to String, so a non-String value under either key throws
     * ClassCastException. The current field value goes to StringUtils.defaultIfEmpty as the
     * fallback.
     */
    public void fromMap(Map map) {
        this.setLayoutId(StringUtils.defaultIfEmpty((String)map.get("layoutId"), this.layoutId));
        this.setLayoutName(StringUtils.defaultIfEmpty((String)map.get("layoutName"), this.layoutName));
    }

    /**
     * Writes both fields under their column names through StringUtils.toString, using the metadata
     * lengths: 50 for layoutId and 100 for layoutName.
     */
    public Map toMap() {
       Map map = new HashMap();
      map.put("layoutId", StringUtils.toString(this.layoutId, this.eiMetadata.getMeta("layoutId").getFieldLength(), this.eiMetadata.getMeta("layoutId").getScaleLength()));
      map.put("layoutName", StringUtils.toString(this.layoutName, this.eiMetadata.getMeta("layoutName").getFieldLength(), this.eiMetadata.getMeta("layoutName").getScaleLength()));
        return map;
    }
    
    
}
