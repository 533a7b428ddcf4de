/*
 * Maps one queued job record between Java fields, EI column metadata and a plain key/value map.
 * The constructor fills the inherited eiMetadata with one column per field, and toMap then looks
 * each field's column up by that same name when it turns values into strings. fromMap goes the
 * other way: it reads each key and keeps the field's current value as the fallback, so calling it
 * on a fresh object leaves untouched keys at their initial defaults.
 */
package com.renrirex.iplat4j.ej.pd.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One job waiting in a queue (TEJPD02), stored by the queue's MapStore under jobKey.
 */
public class EJPD02 extends DaoEPBase {

    /**
     * The numeric key starts at 0 and every text field starts as a single space rather than null
     * or empty, so a fresh object already has a non-empty value for each column.
     */
    private Long jobKey = new Long(0);	// 队列键
    private String jobQueuename = " ";	// 队列名称
    private String jobNo = " ";	// 作业号
    private String jobEname = " ";	// 作业英文名
    private String jobParams = " ";	// 作业参数
    private String jobOperator = " ";	// 操作人
    private String jobCreateTime = " ";	// 创建时间

    public void initMetaData() {
        EiColumn column;
        // jobKey is the only primary-key column and the only one typed numeric, with zero scale
        // and room for 20 digits; every other column sets only a length and a label.
        column = new EiColumn("jobKey");
        column.setPrimaryKey(true);
        column.setType("N");
        column.setScaleLength(0);
        column.setFieldLength(20);
        column.setDescName("队列键");
        eiMetadata.addMeta(column);
        column = new EiColumn("jobQueuename");
        column.setFieldLength(50);
        column.setDescName("队列名称");
        eiMetadata.addMeta(column);
        column = new EiColumn("jobNo");
        column.setFieldLength(100);
        column.setDescName("作业号");
        eiMetadata.addMeta(column);
        column = new EiColumn("jobEname");
        column.setFieldLength(50);
        column.setDescName("作业英文名");
        eiMetadata.addMeta(column);
        column = new EiColumn("jobParams");
        column.setFieldLength(500);
        column.setDescName("作业参数");
        eiMetadata.addMeta(column);
        column = new EiColumn("jobOperator");
        column.setFieldLength(16);
        column.setDescName("操作人");
        eiMetadata.addMeta(column);
        column = new EiColumn("jobCreateTime");
        column.setFieldLength(14);
        column.setDescName("创建时间");
        eiMetadata.addMeta(column);
    }

    /**
     * Metadata is registered here, per instance, because toMap fetches each column by name from
     * eiMetadata and needs the seven names present.
     */
    public EJPD02() {
        initMetaData();
    }

    public Long getJobKey() {
        return jobKey;
    }
    public void setJobKey(Long jobKey) {
        this.jobKey = jobKey;
    }
    public String getJobQueuename() {
        return jobQueuename;
    }
    public void setJobQueuename(String jobQueuename) {
        this.jobQueuename = jobQueuename;
    }
    public String getJobNo() {
        return jobNo;
    }
    public void setJobNo(String jobNo) {
        this.jobNo = jobNo;
    }
    public String getJobEname() {
        return jobEname;
    }
    public void setJobEname(String jobEname) {
        this.jobEname = jobEname;
    }
    public String getJobParams() {
        return jobParams;
    }
    public void setJobParams(String jobParams) {
        this.jobParams = jobParams;
    }
    public String getJobOperator() {
        return jobOperator;
    }
    public void setJobOperator(String jobOperator) {
        this.jobOperator = jobOperator;
    }
    public String getJobCreateTime() {
        return jobCreateTime;
    }
    public void setJobCreateTime(String jobCreateTime) {
        this.jobCreateTime = jobCreateTime;
    }

    public void fromMap(Map map) {
        // The key is read as text and parsed to a Long with the current jobKey as the fallback; on
        // a new object that fallback is 0.
        setJobKey(NumberUtils.toLong(StringUtils.toString(map.get("jobKey")), jobKey));
        // Each text field follows the same pattern: the map value is turned into a string and,
        // through defaultIfEmpty, the field's existing value is kept when that string is empty.
        setJobQueuename(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobQueuename")), jobQueuename));
        setJobNo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobNo")), jobNo));
        setJobEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobEname")), jobEname));
        setJobParams(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobParams")), jobParams));
        setJobOperator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobOperator")), jobOperator));
        setJobCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobCreateTime")), jobCreateTime));
    }

    /**
     * Builds a new HashMap on each call with exactly seven keys, one per field, each value
     * produced by StringUtils.toString with that field's column metadata; the map keys must stay
     * identical to the names registered in initMetaData.
     */
    public Map toMap() {
        Map map = new HashMap();
        map.put("jobKey", StringUtils.toString(jobKey, eiMetadata.getMeta("jobKey")));
        map.put("jobQueuename", StringUtils.toString(jobQueuename, eiMetadata.getMeta("jobQueuename")));
        map.put("jobNo", StringUtils.toString(jobNo, eiMetadata.getMeta("jobNo")));
        map.put("jobEname", StringUtils.toString(jobEname, eiMetadata.getMeta("jobEname")));
        map.put("jobParams", StringUtils.toString(jobParams, eiMetadata.getMeta("jobParams")));
        map.put("jobOperator", StringUtils.toString(jobOperator, eiMetadata.getMeta("jobOperator")));
        map.put("jobCreateTime", StringUtils.toString(jobCreateTime, eiMetadata.getMeta("jobCreateTime")));
        return map;
    }
}
