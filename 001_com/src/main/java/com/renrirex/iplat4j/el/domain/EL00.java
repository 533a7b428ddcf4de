/*
 * Holds one row of the call log tree as eighteen text fields and moves it between those fields, EI
 * column metadata and a key/value map. The constructor registers a column for every field in the
 * inherited eiMetadata, with seqId as the only primary key. toMap renders each field through its
 * column's metadata. fromMap reads the same eighteen keys back, keeping a field's current value
 * whenever its entry comes out empty. No field is numeric, so values such as depth and cost travel
 * as strings in both directions.
 */
package com.renrirex.iplat4j.el.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One node of the call log tree (TEL00).
 */
public class EL00 extends DaoEPBase {

    /**
     * Every field starts as a single space, giving each column a non-empty value on a new object
     * even before fromMap runs.
     */
    private String seqId = " ";	// 序号
    private String id = " ";	// 标识
    private String parent = " ";	// 父节点
    /**
     * leaf and depth are strings, not a boolean and a number, so code comparing or counting with
     * them has to convert first.
     */
    private String leaf = " ";	// 是否叶子
    private String depth = " ";	// 深度
    private String logId = " ";	// 日志标识
    private String logName = " ";	// 日志名称
    private String status = " ";	// 状态
    private String position = " ";	// 位置
    private String time = " ";	// 时间
    /**
     * cost is kept as text as well; summing or comparing costs needs a conversion before any
     * arithmetic.
     */
    private String cost = " ";	// 耗时
    /**
     * The five context fields share identical metadata apart from their names and labels; this
     * class imposes no structure on their content.
     */
    private String context1 = " ";	// 上下文1
    private String context2 = " ";	// 上下文2
    private String context3 = " ";	// 上下文3
    private String context4 = " ";	// 上下文4
    private String context5 = " ";	// 上下文5
    private String information = " ";	// 信息
    private String projectName = " ";	// 项目名称

    public void initMetaData() {
        EiColumn column;
        // seqId is the only primary key; id, parent and logId share its 32-character width, so one
        // identifier value fits any of those four columns.
        column = new EiColumn("seqId");
        column.setPrimaryKey(true);
        column.setFieldLength(32);
        column.setDescName("序号");
        eiMetadata.addMeta(column);
        column = new EiColumn("id");
        column.setFieldLength(32);
        column.setDescName("标识");
        eiMetadata.addMeta(column);
        column = new EiColumn("parent");
        column.setFieldLength(32);
        column.setDescName("父节点");
        eiMetadata.addMeta(column);
        // leaf gets a single character and depth four, so a depth above 9999 cannot be stored.
        column = new EiColumn("leaf");
        column.setFieldLength(1);
        column.setDescName("是否叶子");
        eiMetadata.addMeta(column);
        column = new EiColumn("depth");
        column.setFieldLength(4);
        column.setDescName("深度");
        eiMetadata.addMeta(column);
        column = new EiColumn("logId");
        column.setFieldLength(32);
        column.setDescName("日志标识");
        eiMetadata.addMeta(column);
        column = new EiColumn("logName");
        column.setFieldLength(100);
        column.setDescName("日志名称");
        eiMetadata.addMeta(column);
        column = new EiColumn("status");
        column.setFieldLength(10);
        column.setDescName("状态");
        eiMetadata.addMeta(column);
        // status and position both allow ten characters of text.
        column = new EiColumn("position");
        column.setFieldLength(10);
        column.setDescName("位置");
        eiMetadata.addMeta(column);
        // time is 17 characters wide and cost 16; neither column gets a numeric type or scale.
        column = new EiColumn("time");
        column.setFieldLength(17);
        column.setDescName("时间");
        eiMetadata.addMeta(column);
        column = new EiColumn("cost");
        column.setFieldLength(16);
        column.setDescName("耗时");
        eiMetadata.addMeta(column);
        // Each of the five context columns allows 200 characters, while information allows 1000,
        // the widest column in this record.
        column = new EiColumn("context1");
        column.setFieldLength(200);
        column.setDescName("上下文1");
        eiMetadata.addMeta(column);
        column = new EiColumn("context2");
        column.setFieldLength(200);
        column.setDescName("上下文2");
        eiMetadata.addMeta(column);
        column = new EiColumn("context3");
        column.setFieldLength(200);
        column.setDescName("上下文3");
        eiMetadata.addMeta(column);
        column = new EiColumn("context4");
        column.setFieldLength(200);
        column.setDescName("上下文4");
        eiMetadata.addMeta(column);
        column = new EiColumn("context5");
        column.setFieldLength(200);
        column.setDescName("上下文5");
        eiMetadata.addMeta(column);
        column = new EiColumn("information");
        column.setFieldLength(1000);
        column.setDescName("信息");
        eiMetadata.addMeta(column);
        column = new EiColumn("projectName");
        column.setFieldLength(50);
        column.setDescName("项目名称");
        eiMetadata.addMeta(column);
    }

    /**
     * The metadata is built per instance in the constructor, so toMap can look up any of the
     * eighteen columns on a freshly created object.
     */
    public EL00() {
        initMetaData();
    }

    public String getSeqId() {
        return seqId;
    }
    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getParent() {
        return parent;
    }
    public void setParent(String parent) {
        this.parent = parent;
    }
    public String getLeaf() {
        return leaf;
    }
    public void setLeaf(String leaf) {
        this.leaf = leaf;
    }
    /**
     * Returns the stored text as is, including the single-space default when nothing was set.
     */
    public String getDepth() {
        return depth;
    }
    public void setDepth(String depth) {
        this.depth = depth;
    }
    public String getLogId() {
        return logId;
    }
    public void setLogId(String logId) {
        this.logId = logId;
    }
    public String getLogName() {
        return logName;
    }
    public void setLogName(String logName) {
        this.logName = logName;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getPosition() {
        return position;
    }
    public void setPosition(String position) {
        this.position = position;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public String getCost() {
        return cost;
    }
    public void setCost(String cost) {
        this.cost = cost;
    }
    public String getContext1() {
        return context1;
    }
    public void setContext1(String context1) {
        this.context1 = context1;
    }
    public String getContext2() {
        return context2;
    }
    public void setContext2(String context2) {
        this.context2 = context2;
    }
    public String getContext3() {
        return context3;
    }
    public void setContext3(String context3) {
        this.context3 = context3;
    }
    public String getContext4() {
        return context4;
    }
    public void setContext4(String context4) {
        this.context4 = context4;
    }
    public String getContext5() {
        return context5;
    }
    public void setContext5(String context5) {
        this.context5 = context5;
    }
    public String getInformation() {
        return information;
    }
    public void setInformation(String information) {
        this.information = information;
    }
    public String getProjectName() {
        return projectName;
    }
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * Reads eighteen keys with the same pattern: the map value is turned into a string and passed
     * to defaultIfEmpty with the field's current value as fallback. An entry that comes out as an
     * empty string therefore leaves that field unchanged, so a partial map can be applied on top
     * of an existing row.
     */
    public void fromMap(Map map) {
        setSeqId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("seqId")), seqId));
        setId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("id")), id));
        setParent(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("parent")), parent));
        setLeaf(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("leaf")), leaf));
        setDepth(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("depth")), depth));
        setLogId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("logId")), logId));
        setLogName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("logName")), logName));
        setStatus(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("status")), status));
        setPosition(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("position")), position));
        // time and cost arrive as strings like every other field; no parsing happens here, so
        // their text is stored as given.
        setTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("time")), time));
        setCost(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("cost")), cost));
        setContext1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("context1")), context1));
        setContext2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("context2")), context2));
        setContext3(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("context3")), context3));
        setContext4(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("context4")), context4));
        setContext5(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("context5")), context5));
        setInformation(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("information")), information));
        setProjectName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectName")), projectName));
    }

    /**
     * Produces a new HashMap each time with one entry per field, under the same name used in
     * initMetaData; if a column were renamed in only one place, getMeta would be asked for a name
     * that was never registered.
     */
    public Map toMap() {
        Map map = new HashMap();
        // seqId is written first, but HashMap keeps no insertion order, so consumers must look
        // entries up by key rather than rely on position.
        map.put("seqId", StringUtils.toString(seqId, eiMetadata.getMeta("seqId")));
        map.put("id", StringUtils.toString(id, eiMetadata.getMeta("id")));
        map.put("parent", StringUtils.toString(parent, eiMetadata.getMeta("parent")));
        map.put("leaf", StringUtils.toString(leaf, eiMetadata.getMeta("leaf")));
        map.put("depth", StringUtils.toString(depth, eiMetadata.getMeta("depth")));
        map.put("logId", StringUtils.toString(logId, eiMetadata.getMeta("logId")));
        map.put("logName", StringUtils.toString(logName, eiMetadata.getMeta("logName")));
        map.put("status", StringUtils.toString(status, eiMetadata.getMeta("status")));
        map.put("position", StringUtils.toString(position, eiMetadata.getMeta("position")));
        map.put("time", StringUtils.toString(time, eiMetadata.getMeta("time")));
        map.put("cost", StringUtils.toString(cost, eiMetadata.getMeta("cost")));
        map.put("context1", StringUtils.toString(context1, eiMetadata.getMeta("context1")));
        map.put("context2", StringUtils.toString(context2, eiMetadata.getMeta("context2")));
        map.put("context3", StringUtils.toString(context3, eiMetadata.getMeta("context3")));
        map.put("context4", StringUtils.toString(context4, eiMetadata.getMeta("context4")));
        map.put("context5", StringUtils.toString(context5, eiMetadata.getMeta("context5")));
        map.put("information", StringUtils.toString(information, eiMetadata.getMeta("information")));
        map.put("projectName", StringUtils.toString(projectName, eiMetadata.getMeta("projectName")));
        return map;
    }
}
