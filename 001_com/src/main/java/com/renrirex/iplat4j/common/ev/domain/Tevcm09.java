/*
 * Holds one custom parameter of a portlet: portlet type, portlet identifier, parameter name, value
 * and description. Three columns, portletType, portletId and paraName, are each marked as primary
 * key, so a record is identified by the combination of all three, and one portlet can hold several
 * parameters under different names. The constructor registers the metadata that toMap reads back,
 * and fromMap, toMap and initMetaData share the five key strings.
 */
package com.renrirex.iplat4j.common.ev.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @file    Tevcm09.java
 * @brief   Portlet自定义参数信息
 * @details Portlet自定义参数信息
 */
public class Tevcm09 extends DaoEPBase {
    
    /**
     * Fields start as a single space, which fits portletType's one-character column.
     */
    private String portletType = " ";
    private String portletId = " ";
    private String paraName = " ";
    private String paraValue = " ";
    private String paraDetail = " ";
    
    /**
     * Marks the first three columns as primary key. portletType has length 1, portletId, paraName
     * and paraValue have 50, and paraDetail has 100.
     */
    public void initMetaData() {
        EiColumn diColumn = new EiColumn("portletType");
        diColumn.setPrimaryKey(true);
        diColumn.setFieldLength(1);
        diColumn.setDescName("Portlet类型");
        this.eiMetadata.addMeta(diColumn);
        
        diColumn = new EiColumn("portletId");
        diColumn.setPrimaryKey(true);
        diColumn.setFieldLength(50);
        diColumn.setDescName("Portlet ID");
        this.eiMetadata.addMeta(diColumn);
        
        diColumn = new EiColumn("paraName");
        diColumn.setPrimaryKey(true);
        diColumn.setFieldLength(50);
        diColumn.setDescName("自定义参数名称");
        this.eiMetadata.addMeta(diColumn);
        
        diColumn = new EiColumn("paraValue");
        diColumn.setFieldLength(50);
        diColumn.setDescName("自定义参数值");
        this.eiMetadata.addMeta(diColumn);
        
        diColumn = new EiColumn("paraDetail");
        diColumn.setFieldLength(100);
        diColumn.setDescName("自定义参数描述");
        this.eiMetadata.addMeta(diColumn);
        
    }

    /**
     * Registers the metadata before use, because toMap looks up every column by name.
     */
    public Tevcm09() {
        this.initMetaData();
    }
    
    public String getPortletType() {
        return this.portletType;
    }
    
    public void setPortletType(String portletType) {
        this.portletType = portletType;
    }
    
    public String getPortletId() {
        return this.portletId;
    }
    
    public void setPortletId(String portletId) {
        this.portletId = portletId;
    }
    
    public String getParaName() {
        return this.paraName;
    }
    
    public void setParaName(String paraName) {
        this.paraName = paraName;
    }
    
    public String getParaValue() {
        return this.paraValue;
    }
    
    public void setParaValue(String paraValue) {
        this.paraValue = paraValue;
    }
    
    public String getParaDetail() {
        return this.paraDetail;
    }
    
    public void setParaDetail(String paraDetail) {
        this.paraDetail = paraDetail;
    }
    
    /**
     * Converts each map value with StringUtils.toString rather than a cast, then passes it with
     * the current field value to StringUtils.defaultIfEmpty. The three key fields are set first,
     * so they already change if a later setter call fails.
     */
    public void fromMap(Map map) {
        this.setPortletType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("portletType")), this.portletType));
        this.setPortletId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("portletId")), this.portletId));
        this.setParaName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("paraName")), this.paraName));
        this.setParaValue(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("paraValue")), this.paraValue));
        this.setParaDetail(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("paraDetail")), this.paraDetail));
    }

    /**
     * Writes all five fields, including the three key columns, so the returned map carries the
     * full composite key. Each field is formatted by StringUtils.toString with its EiColumn.
     */
    public Map toMap() {
       Map map = new HashMap();
      map.put("portletType", StringUtils.toString(this.portletType, this.eiMetadata.getMeta("portletType")));
      map.put("portletId", StringUtils.toString(this.portletId, this.eiMetadata.getMeta("portletId")));
      map.put("paraName", StringUtils.toString(this.paraName, this.eiMetadata.getMeta("paraName")));
      map.put("paraValue", StringUtils.toString(this.paraValue, this.eiMetadata.getMeta("paraValue")));
      map.put("paraDetail", StringUtils.toString(this.paraDetail, this.eiMetadata.getMeta("paraDetail")));
        return map;
    }
    
    
}
