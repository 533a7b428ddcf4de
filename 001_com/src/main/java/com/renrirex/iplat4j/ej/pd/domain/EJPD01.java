/*
 * Holds one job definition: English and Chinese names, a parameter string and three limits. The
 * limits are the maximum queued requests, the maximum jobs running at once and the maximum run
 * time in seconds. A JobQueue receives such a definition through setJobDefine. The constructor
 * builds the column metadata, and fromMap and toMap move the fields to and from a row map of
 * strings formatted by that metadata.
 */
package com.renrirex.iplat4j.ej.pd.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One job definition (TEJPD01): the queue of a job, its parameters and its limits.
 */
public class EJPD01 extends DaoEPBase {

    /**
     * jobEname is the primary key and names the job; JobQueueManager looks queues up by this name.
     */
    private String jobEname = " ";	// 作业英文名
    private String jobCname = " ";	// 作业中文名
    private String jobParams = " ";	// 作业参数
    /**
     * The three limits start at zero rather than null, so they can be formatted before any row is
     * loaded.
     */
    private Integer maxRequestNumber = new Integer(0);	// 最大请求数
    private Integer maxConcurrentNumber = new Integer(0);	// 最大并发数
    private Integer maxExcuteTime = new Integer(0);	// 最大执行时间(秒)

    public void initMetaData() {
        EiColumn column;
        // The text columns allow 50, 100 and 500 characters for the two names and the parameters.
        column = new EiColumn("jobEname");
        column.setPrimaryKey(true);
        column.setFieldLength(50);
        column.setDescName("作业英文名");
        eiMetadata.addMeta(column);
        column = new EiColumn("jobCname");
        column.setFieldLength(100);
        column.setDescName("作业中文名");
        eiMetadata.addMeta(column);
        column = new EiColumn("jobParams");
        column.setFieldLength(500);
        column.setDescName("作业参数");
        eiMetadata.addMeta(column);
        // All three limits are whole numbers with length 8 and scale 0, so eight digits allow
        // values up to 99999999.
        column = new EiColumn("maxRequestNumber");
        column.setType("N");
        column.setScaleLength(0);
        column.setFieldLength(8);
        column.setDescName("最大请求数");
        eiMetadata.addMeta(column);
        column = new EiColumn("maxConcurrentNumber");
        column.setType("N");
        column.setScaleLength(0);
        column.setFieldLength(8);
        column.setDescName("最大并发数");
        eiMetadata.addMeta(column);
        // The time limit is counted in seconds, so 3600 stands for one hour.
        column = new EiColumn("maxExcuteTime");
        column.setType("N");
        column.setScaleLength(0);
        column.setFieldLength(8);
        column.setDescName("最大执行时间(秒)");
        eiMetadata.addMeta(column);
    }

    public EJPD01() {
        initMetaData();
    }

    public String getJobEname() {
        return jobEname;
    }
    public void setJobEname(String jobEname) {
        this.jobEname = jobEname;
    }
    public String getJobCname() {
        return jobCname;
    }
    public void setJobCname(String jobCname) {
        this.jobCname = jobCname;
    }
    public String getJobParams() {
        return jobParams;
    }
    public void setJobParams(String jobParams) {
        this.jobParams = jobParams;
    }
    public Integer getMaxRequestNumber() {
        return maxRequestNumber;
    }
    public void setMaxRequestNumber(Integer maxRequestNumber) {
        this.maxRequestNumber = maxRequestNumber;
    }
    public Integer getMaxConcurrentNumber() {
        return maxConcurrentNumber;
    }
    public void setMaxConcurrentNumber(Integer maxConcurrentNumber) {
        this.maxConcurrentNumber = maxConcurrentNumber;
    }
    public Integer getMaxExcuteTime() {
        return maxExcuteTime;
    }
    public void setMaxExcuteTime(Integer maxExcuteTime) {
        this.maxExcuteTime = maxExcuteTime;
    }

    public void fromMap(Map map) {
        // Each setter receives the field's current value as its fallback.
        setJobEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobEname")), jobEname));
        setJobCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobCname")), jobCname));
        setJobParams(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobParams")), jobParams));
        // Numbers arrive as strings and are parsed to Integer; for example "5" sets a limit of 5.
        setMaxRequestNumber(NumberUtils.toInteger(StringUtils.toString(map.get("maxRequestNumber")), maxRequestNumber));
        setMaxConcurrentNumber(NumberUtils.toInteger(StringUtils.toString(map.get("maxConcurrentNumber")), maxConcurrentNumber));
        setMaxExcuteTime(NumberUtils.toInteger(StringUtils.toString(map.get("maxExcuteTime")), maxExcuteTime));
    }

    public Map toMap() {
        Map map = new HashMap();
        // Every value is formatted by its own column metadata, so the limits use their length 8,
        // scale 0 columns.
        map.put("jobEname", StringUtils.toString(jobEname, eiMetadata.getMeta("jobEname")));
        map.put("jobCname", StringUtils.toString(jobCname, eiMetadata.getMeta("jobCname")));
        map.put("jobParams", StringUtils.toString(jobParams, eiMetadata.getMeta("jobParams")));
        map.put("maxRequestNumber", StringUtils.toString(maxRequestNumber, eiMetadata.getMeta("maxRequestNumber")));
        map.put("maxConcurrentNumber", StringUtils.toString(maxConcurrentNumber, eiMetadata.getMeta("maxConcurrentNumber")));
        map.put("maxExcuteTime", StringUtils.toString(maxExcuteTime, eiMetadata.getMeta("maxExcuteTime")));
        return map;
    }
}
