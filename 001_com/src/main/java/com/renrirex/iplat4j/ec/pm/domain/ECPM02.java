/*
 * Holds one permission-tree node as four string fields with their column metadata. fromMap fills
 * the fields from a row map, and toMap writes them back under the same key names, formatted by
 * each column's metadata.
 */
package com.renrirex.iplat4j.ec.pm.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One node (site or column) in the permission tree; nodeType is "s" for a site and "c" for a column.
 */
public class ECPM02 extends DaoEPBase {

    /**
     * Every field starts as a single space rather than null, so toMap and fromMap's fallback
     * always have a value, even for an unset node.
     */
    private String nodeId = " ";	// 节点标识
    private String nodeName = " ";	// 节点名称
    private String parentId = " ";	// 父节点标识
    private String nodeType = " ";	// 节点类型

    public void initMetaData() {
        EiColumn column;
        column = new EiColumn("nodeId");
        // nodeId is the only primary-key column. parentId below has the same length of 16 because
        // it holds another node's nodeId.
        column.setPrimaryKey(true);
        column.setFieldLength(16);
        column.setDescName("节点标识");
        eiMetadata.addMeta(column);
        column = new EiColumn("nodeName");
        column.setFieldLength(100);
        column.setDescName("节点名称");
        eiMetadata.addMeta(column);
        column = new EiColumn("parentId");
        column.setFieldLength(16);
        column.setDescName("父节点标识");
        eiMetadata.addMeta(column);
        column = new EiColumn("nodeType");
        // A length of 1 fits the one-letter node types.
        column.setFieldLength(1);
        column.setDescName("节点类型");
        eiMetadata.addMeta(column);
    }

    /**
     * The metadata is built in the constructor, so the inherited eiMetadata must already exist
     * when it runs, and toMap can then look up each column.
     */
    public ECPM02() {
        initMetaData();
    }

    public String getNodeId() {
        return nodeId;
    }
    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }
    public String getNodeName() {
        return nodeName;
    }
    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }
    public String getParentId() {
        return parentId;
    }
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
    public String getNodeType() {
        return nodeType;
    }
    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void fromMap(Map map) {
        // A key that is missing from the map or holds empty text keeps the current value: fromMap
        // of {nodeName=News} on a new node leaves nodeId, parentId and nodeType at " ".
        setNodeId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("nodeId")), nodeId));
        setNodeName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("nodeName")), nodeName));
        setParentId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("parentId")), parentId));
        setNodeType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("nodeType")), nodeType));
    }

    public Map toMap() {
        Map map = new HashMap();
        // Each value is passed with its column's metadata to the project StringUtils for
        // formatting.
        map.put("nodeId", StringUtils.toString(nodeId, eiMetadata.getMeta("nodeId")));
        map.put("nodeName", StringUtils.toString(nodeName, eiMetadata.getMeta("nodeName")));
        map.put("parentId", StringUtils.toString(parentId, eiMetadata.getMeta("parentId")));
        map.put("nodeType", StringUtils.toString(nodeType, eiMetadata.getMeta("nodeType")));
        return map;
    }
}
