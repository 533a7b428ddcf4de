/*
 * Carries one job run record between fields, EI column metadata and a key/value map, in the same
 * shape as the queued-job record but keyed by job number instead of a numeric key. The constructor
 * registers eight columns in the inherited eiMetadata. toMap writes eight string values, each
 * looked up by its column name. fromMap reads the same eight keys, keeping a field's current value
 * when its entry comes out empty.
 */
package com.renrirex.iplat4j.ej.pd.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One job run (TEJPD03): start and end time (yyyyMMddHHmmss), state and message.
 */
public class EJPD03 extends DaoEPBase {

    /**
     * All eight fields are text and start as a single space, so even the start and end times and
     * the state are strings, not dates or numbers.
     */
    private String jobNo = " ";	// 作业号
    private String jobEname = " ";	// 作业英文名
    private String jobOperator = " ";	// 操作人
    private String jobData = " ";	// 作业数据
    private String jobStarttime = " ";	// 开始时间
    private String jobEndtime = " ";	// 结束时间
    private String jobState = " ";	// 作业状态
    private String jobMsg = " ";	// 作业信息

    public void initMetaData() {
        EiColumn column;
        // jobNo is the primary key here, with room for 100 characters; no column in this record is
        // given a numeric type.
        column = new EiColumn("jobNo");
        column.setPrimaryKey(true);
        column.setFieldLength(100);
        column.setDescName("作业号");
        eiMetadata.addMeta(column);
        column = new EiColumn("jobEname");
        column.setFieldLength(50);
        column.setDescName("作业英文名");
        eiMetadata.addMeta(column);
        column = new EiColumn("jobOperator");
        column.setFieldLength(16);
        column.setDescName("操作人");
        eiMetadata.addMeta(column);
        column = new EiColumn("jobData");
        column.setFieldLength(500);
        column.setDescName("作业数据");
        eiMetadata.addMeta(column);
        // Both time columns are 14 characters wide, exactly the length of a yyyyMMddHHmmss stamp
        // (4+2+2+2+2+2 = 14), so a value with milliseconds or separators would not fit.
        column = new EiColumn("jobStarttime");
        column.setFieldLength(14);
        column.setDescName("开始时间");
        eiMetadata.addMeta(column);
        column = new EiColumn("jobEndtime");
        column.setFieldLength(14);
        column.setDescName("结束时间");
        eiMetadata.addMeta(column);
        column = new EiColumn("jobState");
        column.setFieldLength(10);
        column.setDescName("作业状态");
        eiMetadata.addMeta(column);
        // jobMsg and jobData are the widest columns, at 500 characters each.
        column = new EiColumn("jobMsg");
        column.setFieldLength(500);
        column.setDescName("作业信息");
        eiMetadata.addMeta(column);
    }

    /**
     * Registering the columns in the constructor means every instance carries its own metadata
     * before fromMap or toMap is called.
     */
    public EJPD03() {
        initMetaData();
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
    public String getJobOperator() {
        return jobOperator;
    }
    public void setJobOperator(String jobOperator) {
        this.jobOperator = jobOperator;
    }
    public String getJobData() {
        return jobData;
    }
    public void setJobData(String jobData) {
        this.jobData = jobData;
    }
    public String getJobStarttime() {
        return jobStarttime;
    }
    public void setJobStarttime(String jobStarttime) {
        this.jobStarttime = jobStarttime;
    }
    public String getJobEndtime() {
        return jobEndtime;
    }
    public void setJobEndtime(String jobEndtime) {
        this.jobEndtime = jobEndtime;
    }
    public String getJobState() {
        return jobState;
    }
    public void setJobState(String jobState) {
        this.jobState = jobState;
    }
    public String getJobMsg() {
        return jobMsg;
    }
    public void setJobMsg(String jobMsg) {
        this.jobMsg = jobMsg;
    }

    /**
     * Each field falls back to its current value, so a map holding only a jobState entry updates
     * that field and leaves the other seven as they were.
     */
    public void fromMap(Map map) {
        setJobNo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobNo")), jobNo));
        setJobEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobEname")), jobEname));
        setJobOperator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobOperator")), jobOperator));
        setJobData(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobData")), jobData));
        setJobStarttime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobStarttime")), jobStarttime));
        setJobEndtime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobEndtime")), jobEndtime));
        setJobState(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobState")), jobState));
        setJobMsg(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobMsg")), jobMsg));
    }

    /**
     * Returns a fresh HashMap on every call, keyed by the same eight names as initMetaData; each
     * value is rendered by StringUtils.toString with the column metadata fetched under that name.
     */
    public Map toMap() {
        Map map = new HashMap();
        map.put("jobNo", StringUtils.toString(jobNo, eiMetadata.getMeta("jobNo")));
        map.put("jobEname", StringUtils.toString(jobEname, eiMetadata.getMeta("jobEname")));
        map.put("jobOperator", StringUtils.toString(jobOperator, eiMetadata.getMeta("jobOperator")));
        map.put("jobData", StringUtils.toString(jobData, eiMetadata.getMeta("jobData")));
        map.put("jobStarttime", StringUtils.toString(jobStarttime, eiMetadata.getMeta("jobStarttime")));
        map.put("jobEndtime", StringUtils.toString(jobEndtime, eiMetadata.getMeta("jobEndtime")));
        map.put("jobState", StringUtils.toString(jobState, eiMetadata.getMeta("jobState")));
        map.put("jobMsg", StringUtils.toString(jobMsg, eiMetadata.getMeta("jobMsg")));
        return map;
    }
}
