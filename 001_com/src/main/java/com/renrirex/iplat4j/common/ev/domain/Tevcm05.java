/*
 * Holds one tree-node record (identifier, name, description, sequence and parent identifier) as
 * string fields, and describes each field as a column in the inherited eiMetadata. The constructor
 * registers that metadata first, and toMap depends on it because it looks up each column's field
 * and scale length by name. fromMap reads values from a map keyed by the same column names, so the
 * five key strings must match across initMetaData, fromMap and toMap.
 */
package com.renrirex.iplat4j.common.ev.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @file    Tevcm05.java
 * @brief   节点信息表
 * @details 记录系统中树节点信息
 */
public class Tevcm05 extends DaoEPBase {
    
    /**
     * Fields start as a single space, not null, and fromMap passes the current value as its
     * fallback.
     */
    private String nodeId = " ";
    private String nodeName = " ";
    private String nodeDesc = " ";
    /**
     * Unlike the other fields, the sequence starts as "1".
     */
    private String nodeSeq = "1";
    private String parentNodeId = " ";
    
    /**
     * Registers one EiColumn per field, and nodeId is the only primary key; parentNodeId has the
     * same length, 50, because it holds another node's identifier.
     */
    public void initMetaData() {
        EiColumn diColumn = new EiColumn("nodeId");
        diColumn.setPrimaryKey(true);
        diColumn.setFieldLength(50);
        diColumn.setDescName("节点标识");
        this.eiMetadata.addMeta(diColumn);
        
        diColumn = new EiColumn("nodeName");
        diColumn.setFieldLength(100);
        diColumn.setDescName("节点名称");
        this.eiMetadata.addMeta(diColumn);
        
        diColumn = new EiColumn("nodeDesc");
        diColumn.setFieldLength(250);
        diColumn.setDescName("节点描述");
        this.eiMetadata.addMeta(diColumn);
        
        diColumn = new EiColumn("nodeSeq");
        diColumn.setFieldLength(16);
        diColumn.setDescName("节点序号");
        this.eiMetadata.addMeta(diColumn);
        
        diColumn = new EiColumn("parentNodeId");
        diColumn.setFieldLength(50);
        diColumn.setDescName("上级节点标识");
        this.eiMetadata.addMeta(diColumn);
        
    }

    public Tevcm05() {
        this.initMetaData();
    }
    
    public String getNodeId() {
        return this.nodeId;
    }
    
    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }
    
    public String getNodeName() {
        return this.nodeName;
    }
    
    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }
    
    public String getNodeDesc() {
        return this.nodeDesc;
    }
    
    public void setNodeDesc(String nodeDesc) {
        this.nodeDesc = nodeDesc;
    }
    
    public String getNodeSeq() {
        return this.nodeSeq;
    }
    
    public void setNodeSeq(String nodeSeq) {
        this.nodeSeq = nodeSeq;
    }
    
    public String getParentNodeId() {
        return this.parentNodeId;
    }
    
    public void setParentNodeId(String parentNodeId) {
        this.parentNodeId = parentNodeId;
    }
    
    /**
     * Casts each map value to String before passing it, with the current field value, to
     * StringUtils.defaultIfEmpty. A non-String value, such as an Integer under "nodeSeq", throws
     * ClassCastException, and a null map throws NullPointerException. Setters run in column order,
     * so a failure part-way leaves the earlier fields already changed.
     */
    public void fromMap(Map map) {
        this.setNodeId(StringUtils.defaultIfEmpty((String)map.get("nodeId"), this.nodeId));
        this.setNodeName(StringUtils.defaultIfEmpty((String)map.get("nodeName"), this.nodeName));
        this.setNodeDesc(StringUtils.defaultIfEmpty((String)map.get("nodeDesc"), this.nodeDesc));
        this.setNodeSeq(StringUtils.defaultIfEmpty((String)map.get("nodeSeq"), this.nodeSeq));
        this.setParentNodeId(StringUtils.defaultIfEmpty((String)map.get("parentNodeId"), this.parentNodeId));
    }

    /**
     * Returns a new HashMap with each field under its column name, passed through
     * StringUtils.toString with the lengths registered in initMetaData; for example, nodeId uses
     * 50 and nodeDesc uses 250.
     */
    public Map toMap() {
       Map map = new HashMap();
      map.put("nodeId", StringUtils.toString(this.nodeId, this.eiMetadata.getMeta("nodeId").getFieldLength(), this.eiMetadata.getMeta("nodeId").getScaleLength()));
      map.put("nodeName", StringUtils.toString(this.nodeName, this.eiMetadata.getMeta("nodeName").getFieldLength(), this.eiMetadata.getMeta("nodeName").getScaleLength()));
      map.put("nodeDesc", StringUtils.toString(this.nodeDesc, this.eiMetadata.getMeta("nodeDesc").getFieldLength(), this.eiMetadata.getMeta("nodeDesc").getScaleLength()));
      map.put("nodeSeq", StringUtils.toString(this.nodeSeq, this.eiMetadata.getMeta("nodeSeq").getFieldLength(), this.eiMetadata.getMeta("nodeSeq").getScaleLength()));
      map.put("parentNodeId", StringUtils.toString(this.parentNodeId, this.eiMetadata.getMeta("parentNodeId").getFieldLength(), this.eiMetadata.getMeta("parentNodeId").getScaleLength()));
        return map;
    }
    
    
}
