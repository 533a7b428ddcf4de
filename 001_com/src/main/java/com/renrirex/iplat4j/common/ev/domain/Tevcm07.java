/*
 * Holds one layout-column record: a column identifier (the only primary key), its name, the column
 * sequence, the owning layout identifier, a type, a value and a row sequence, all as strings. The
 * constructor registers each field as an EiColumn in the inherited eiMetadata, and toMap later
 * passes each column's metadata object to StringUtils.toString. fromMap reads values by the same
 * seven key strings, so renaming a column means changing initMetaData, fromMap and toMap together.
 * layoutId has the same name and length, 50, as the primary key of the layout record.
 */
package com.renrirex.iplat4j.common.ev.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @file    Tevcm07.java
 * @brief   布局列表
 * @details 布局数据库表列信息
 */
public class Tevcm07 extends DaoEPBase {
    
    /**
     * Every field starts as a single space, including the two sequence fields, and fromMap passes
     * this as the fallback when it reads each key.
     */
    private String layoutColumnId = " ";
    private String layoutColumnName = " ";
    private String layoutColumnSeq = " ";
    private String layoutId = " ";
    private String layoutColumnType = " ";
    private String layoutColumnValue = " ";
    private String layoutRowSeq = " ";
    
    /**
     * Registers seven columns in field order. The identifiers and the value are 50 long, the name
     * is 100, and the two sequences and the type are 16.
     */
    public void initMetaData() {
        EiColumn diColumn = new EiColumn("layoutColumnId");
        diColumn.setPrimaryKey(true);
        diColumn.setFieldLength(50);
        diColumn.setDescName("布局列标识");
        this.eiMetadata.addMeta(diColumn);
        
        diColumn = new EiColumn("layoutColumnName");
        diColumn.setFieldLength(100);
        diColumn.setDescName("布局列名称");
        this.eiMetadata.addMeta(diColumn);
        
        diColumn = new EiColumn("layoutColumnSeq");
        diColumn.setFieldLength(16);
        diColumn.setDescName("列序号");
        this.eiMetadata.addMeta(diColumn);
        
        diColumn = new EiColumn("layoutId");
        diColumn.setFieldLength(50);
        diColumn.setDescName("布局标识");
        this.eiMetadata.addMeta(diColumn);
        
        diColumn = new EiColumn("layoutColumnType");
        diColumn.setFieldLength(16);
        diColumn.setDescName("列类型");
        this.eiMetadata.addMeta(diColumn);
        
        diColumn = new EiColumn("layoutColumnValue");
        diColumn.setFieldLength(50);
        diColumn.setDescName("列数值");
        this.eiMetadata.addMeta(diColumn);
        
        diColumn = new EiColumn("layoutRowSeq");
        diColumn.setFieldLength(16);
        diColumn.setDescName("行序号");
        this.eiMetadata.addMeta(diColumn);
        
    }

    /**
     * The metadata must exist before toMap runs, because every getMeta call there looks up one of
     * these names.
     */
    public Tevcm07() {
        this.initMetaData();
    }
    
    public String getLayoutColumnId() {
        return this.layoutColumnId;
    }
    
    public void setLayoutColumnId(String layoutColumnId) {
        this.layoutColumnId = layoutColumnId;
    }
    
    public String getLayoutColumnName() {
        return this.layoutColumnName;
    }
    
    public void setLayoutColumnName(String layoutColumnName) {
        this.layoutColumnName = layoutColumnName;
    }
    
    public String getLayoutColumnSeq() {
        return this.layoutColumnSeq;
    }
    
    public void setLayoutColumnSeq(String layoutColumnSeq) {
        this.layoutColumnSeq = layoutColumnSeq;
    }
    
    public String getLayoutId() {
        return this.layoutId;
    }
    
    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }
    
    public String getLayoutColumnType() {
        return this.layoutColumnType;
    }
    
    public void setLayoutColumnType(String layoutColumnType) {
        this.layoutColumnType = layoutColumnType;
    }
    
    public String getLayoutColumnValue() {
        return this.layoutColumnValue;
    }
    
    public void setLayoutColumnValue(String layoutColumnValue) {
        this.layoutColumnValue = layoutColumnValue;
    }
    
    public String getLayoutRowSeq() {
        return this.layoutRowSeq;
    }
    
    public void setLayoutRowSeq(String layoutRowSeq) {
        this.layoutRowSeq = layoutRowSeq;
    }
    
    /**
     * Converts each map value with StringUtils.toString instead of casting it. A non-String value,
     * such as a number under "layoutRowSeq", therefore reaches that conversion rather than failing
     * a cast. The text and the current field value then go to StringUtils.defaultIfEmpty. A null
     * map throws NullPointerException on the first get.
     */
    public void fromMap(Map map) {
        this.setLayoutColumnId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("layoutColumnId")), this.layoutColumnId));
        this.setLayoutColumnName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("layoutColumnName")), this.layoutColumnName));
        this.setLayoutColumnSeq(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("layoutColumnSeq")), this.layoutColumnSeq));
        this.setLayoutId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("layoutId")), this.layoutId));
        this.setLayoutColumnType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("layoutColumnType")), this.layoutColumnType));
        this.setLayoutColumnValue(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("layoutColumnValue")), this.layoutColumnValue));
        this.setLayoutRowSeq(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("layoutRowSeq")), this.layoutRowSeq));
    }

    /**
     * Builds a new HashMap with each field under its column name. Each value is formatted by the
     * StringUtils.toString overload that takes the whole EiColumn instead of separate field and
     * scale lengths.
     */
    public Map toMap() {
       Map map = new HashMap();
      map.put("layoutColumnId", StringUtils.toString(this.layoutColumnId, this.eiMetadata.getMeta("layoutColumnId")));
      map.put("layoutColumnName", StringUtils.toString(this.layoutColumnName, this.eiMetadata.getMeta("layoutColumnName")));
      map.put("layoutColumnSeq", StringUtils.toString(this.layoutColumnSeq, this.eiMetadata.getMeta("layoutColumnSeq")));
      map.put("layoutId", StringUtils.toString(this.layoutId, this.eiMetadata.getMeta("layoutId")));
      map.put("layoutColumnType", StringUtils.toString(this.layoutColumnType, this.eiMetadata.getMeta("layoutColumnType")));
      map.put("layoutColumnValue", StringUtils.toString(this.layoutColumnValue, this.eiMetadata.getMeta("layoutColumnValue")));
      map.put("layoutRowSeq", StringUtils.toString(this.layoutRowSeq, this.eiMetadata.getMeta("layoutRowSeq")));
        return map;
    }
    
    
}
