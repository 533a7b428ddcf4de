/*
 * Holds one portal page instance: its identifier as the only primary key, a name, a tree-node
 * identifier, a user identifier, template, layout and theme identifiers, and a portal type. The
 * constructor fills the inherited eiMetadata with one EiColumn per field, and toMap hands each
 * column's metadata to StringUtils.toString when it writes that field out. fromMap and toMap use
 * the same eight key strings as initMetaData. nodeId and layoutId have the same names and length,
 * 50, as the primary keys of the node and layout records.
 */
package com.renrirex.iplat4j.common.ev.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @file    Tevcm08.java
 * @brief   PORTAL门户页面实例
 * @details PORTAL门户页面实例
 */
public class Tevcm08 extends DaoEPBase {
    
    /**
     * Every field starts as a single space, and fromMap passes the current value as the fallback
     * for each key.
     */
    private String portalId = " ";
    private String portalName = " ";
    private String nodeId = " ";
    private String userId = " ";
    private String templateId = " ";
    private String layoutId = " ";
    private String portalType = " ";
    private String themaId = " ";
    
    /**
     * portalType is the only column of length 16 and portalName the only one of length 100; the
     * other six are 50 long.
     */
    public void initMetaData() {
        EiColumn diColumn = new EiColumn("portalId");
        diColumn.setPrimaryKey(true);
        diColumn.setFieldLength(50);
        diColumn.setDescName("门户标识");
        this.eiMetadata.addMeta(diColumn);
        
        diColumn = new EiColumn("portalName");
        diColumn.setFieldLength(100);
        diColumn.setDescName("门户名称");
        this.eiMetadata.addMeta(diColumn);
        
        diColumn = new EiColumn("nodeId");
        diColumn.setFieldLength(50);
        diColumn.setDescName("门户树节点标识");
        this.eiMetadata.addMeta(diColumn);
        
        diColumn = new EiColumn("userId");
        diColumn.setFieldLength(50);
        diColumn.setDescName("用户标识");
        this.eiMetadata.addMeta(diColumn);
        
        diColumn = new EiColumn("templateId");
        diColumn.setFieldLength(50);
        diColumn.setDescName("模板标识");
        this.eiMetadata.addMeta(diColumn);
        
        diColumn = new EiColumn("layoutId");
        diColumn.setFieldLength(50);
        diColumn.setDescName("布局标识");
        this.eiMetadata.addMeta(diColumn);
        
        diColumn = new EiColumn("portalType");
        diColumn.setFieldLength(16);
        diColumn.setDescName("门户类型");
        this.eiMetadata.addMeta(diColumn);
        
        diColumn = new EiColumn("themaId");
        diColumn.setFieldLength(50);
        diColumn.setDescName("主题标识");
        this.eiMetadata.addMeta(diColumn);
        
    }

    /**
     * Calls initMetaData first, so the getMeta lookups in toMap find all eight columns.
     */
    public Tevcm08() {
        this.initMetaData();
    }
    
    public String getPortalId() {
        return this.portalId;
    }
    
    public void setPortalId(String portalId) {
        this.portalId = portalId;
    }
    
    public String getPortalName() {
        return this.portalName;
    }
    
    public void setPortalName(String portalName) {
        this.portalName = portalName;
    }
    
    public String getNodeId() {
        return this.nodeId;
    }
    
    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }
    
    public String getUserId() {
        return this.userId;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public String getTemplateId() {
        return this.templateId;
    }
    
    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
    
    public String getLayoutId() {
        return this.layoutId;
    }
    
    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }
    
    public String getPortalType() {
        return this.portalType;
    }
    
    public void setPortalType(String portalType) {
        this.portalType = portalType;
    }
    
    public String getThemaId() {
        return this.themaId;
    }
    
    public void setThemaId(String themaId) {
        this.themaId = themaId;
    }
    
    /**
     * Reads each key through StringUtils.toString, so non-String values are converted instead of
     * cast. The result then goes, with the current field value, to StringUtils.defaultIfEmpty.
     * Setters run in column order, so an exception midway leaves the earlier fields changed, and a
     * null map fails on the first get.
     */
    public void fromMap(Map map) {
        this.setPortalId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("portalId")), this.portalId));
        this.setPortalName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("portalName")), this.portalName));
        this.setNodeId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("nodeId")), this.nodeId));
        this.setUserId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userId")), this.userId));
        this.setTemplateId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("templateId")), this.templateId));
        this.setLayoutId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("layoutId")), this.layoutId));
        this.setPortalType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("portalType")), this.portalType));
        this.setThemaId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("themaId")), this.themaId));
    }

    /**
     * Returns a new HashMap with all eight fields under their column names, each formatted with
     * its own EiColumn. Each key string here is also the name passed to getMeta.
     */
    public Map toMap() {
       Map map = new HashMap();
      map.put("portalId", StringUtils.toString(this.portalId, this.eiMetadata.getMeta("portalId")));
      map.put("portalName", StringUtils.toString(this.portalName, this.eiMetadata.getMeta("portalName")));
      map.put("nodeId", StringUtils.toString(this.nodeId, this.eiMetadata.getMeta("nodeId")));
      map.put("userId", StringUtils.toString(this.userId, this.eiMetadata.getMeta("userId")));
      map.put("templateId", StringUtils.toString(this.templateId, this.eiMetadata.getMeta("templateId")));
      map.put("layoutId", StringUtils.toString(this.layoutId, this.eiMetadata.getMeta("layoutId")));
      map.put("portalType", StringUtils.toString(this.portalType, this.eiMetadata.getMeta("portalType")));
      map.put("themaId", StringUtils.toString(this.themaId, this.eiMetadata.getMeta("themaId")));
        return map;
    }
    
    
}
