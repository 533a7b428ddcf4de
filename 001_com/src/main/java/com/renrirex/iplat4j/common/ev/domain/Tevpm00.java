/*
 * Maps one row linking a user to a portal node, with a one-character default marker and four audit
 * columns. Only userId is flagged as primary key, so the table holds at most one row per user, and
 * nodeId is an ordinary column. The constructor registers metadata in the inherited eiMetadata.
 * fromMap and toMap then move all seven columns between fields and a map under the same names.
 */
package com.renrirex.iplat4j.common.ev.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The portal node of a user; isDefault "1" marks the one opened first.
 */
public class Tevpm00 extends DaoEPBase {

    /**
     * Fields start as a single space rather than null.
     */
    private String userId = " ";	// 用户标识
    private String nodeId = " ";	// 节点标识
    /**
     * isDefault is a one-character string. Nothing in this class checks or interprets its value.
     */
    private String isDefault = " ";	// 是否默认
    private String recCreator = " ";	// 记录创建者
    private String recCreateTime = " ";	// 记录创建时间
    private String recRevisor = " ";	// 记录修改者
    private String recReviseTime = " ";	// 记录修改时间

    public void initMetaData() {
        EiColumn column;
        // The id and audit columns here have length 16, narrower than the 64 and 256 used for
        // similar columns in the other mappings. The lengths are metadata only, and the setters do
        // not enforce them.
        column = new EiColumn("userId");
        column.setPrimaryKey(true);
        column.setFieldLength(16);
        column.setDescName("用户标识");
        eiMetadata.addMeta(column);
        column = new EiColumn("nodeId");
        column.setFieldLength(16);
        column.setDescName("节点标识");
        eiMetadata.addMeta(column);
        column = new EiColumn("isDefault");
        column.setFieldLength(1);
        column.setDescName("是否默认");
        eiMetadata.addMeta(column);
        column = new EiColumn("recCreator");
        column.setFieldLength(16);
        column.setDescName("记录创建者");
        eiMetadata.addMeta(column);
        column = new EiColumn("recCreateTime");
        column.setFieldLength(14);
        column.setDescName("记录创建时间");
        eiMetadata.addMeta(column);
        column = new EiColumn("recRevisor");
        column.setFieldLength(16);
        column.setDescName("记录修改者");
        eiMetadata.addMeta(column);
        column = new EiColumn("recReviseTime");
        column.setFieldLength(14);
        column.setDescName("记录修改时间");
        eiMetadata.addMeta(column);
    }

    /**
     * Metadata must be in place before toMap calls eiMetadata.getMeta, and this constructor
     * guarantees that.
     */
    public Tevpm00() {
        initMetaData();
    }

    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getNodeId() {
        return nodeId;
    }
    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }
    public String getIsDefault() {
        return isDefault;
    }
    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
    public String getRecCreator() {
        return recCreator;
    }
    public void setRecCreator(String recCreator) {
        this.recCreator = recCreator;
    }
    public String getRecCreateTime() {
        return recCreateTime;
    }
    public void setRecCreateTime(String recCreateTime) {
        this.recCreateTime = recCreateTime;
    }
    public String getRecRevisor() {
        return recRevisor;
    }
    public void setRecRevisor(String recRevisor) {
        this.recRevisor = recRevisor;
    }
    public String getRecReviseTime() {
        return recReviseTime;
    }
    public void setRecReviseTime(String recReviseTime) {
        this.recReviseTime = recReviseTime;
    }

    public void fromMap(Map map) {
        // Each key is read on its own line, so an empty value for one key leaves only that field
        // alone. Example: with nodeId "n1", a map nodeId of "n2" gives "n2", but an empty map
        // value keeps "n1" while userId and the other fields are still applied.
        setUserId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userId")), userId));
        setNodeId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("nodeId")), nodeId));
        setIsDefault(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("isDefault")), isDefault));
        setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
        setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
        setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
        setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
    }

    public Map toMap() {
        // A new HashMap is returned every time. It holds all seven keys, even when a field is
        // still at its single-space default.
        Map map = new HashMap();
        map.put("userId", StringUtils.toString(userId, eiMetadata.getMeta("userId")));
        map.put("nodeId", StringUtils.toString(nodeId, eiMetadata.getMeta("nodeId")));
        map.put("isDefault", StringUtils.toString(isDefault, eiMetadata.getMeta("isDefault")));
        map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
        map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
        map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
        map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
        return map;
    }
}
