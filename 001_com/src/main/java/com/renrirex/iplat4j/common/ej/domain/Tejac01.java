/*
 * Maps one work record. It holds a work key and display name, the service and method names it
 * points to, and four record-keeping columns: creator, create time, revisor and revise time. The
 * constructor registers an EiColumn per field in the inherited eiMetadata. fromMap then loads
 * fields from a map, each falling back to the value already held. toMap writes all eight back
 * under the same keys, formatting each through the column looked up by name. Field, column and map
 * key names must stay identical, since both map methods rely on them.
 */
package com.renrirex.iplat4j.common.ej.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One access-control work: the service method (serviceEname.methodEname) that the work calls.
 */
public class Tejac01 extends DaoEPBase {

    /**
     * All eight fields are strings that start as a single space. The time columns are strings too,
     * not date types, so their format is whatever the caller stores.
     */
    private String workEname = " ";	// 作业英文名
    private String workCname = " ";	// 作业中文名
    private String serviceEname = " ";	// 服务英文名
    private String methodEname = " ";	// 方法英文名
    private String recCreator = " ";	// 记录创建者
    private String recCreateTime = " ";	// 记录创建时间
    private String recRevisor = " ";	// 记录修改者
    private String recReviseTime = " ";	// 记录修改时间

    /**
     * workEname is the only column flagged as primary key. serviceEname and methodEname together
     * name the call the work makes, and each is limited to 50 characters in the metadata.
     */
    public void initMetaData() {
        EiColumn column;
        column = new EiColumn("workEname");
        column.setPrimaryKey(true);
        column.setFieldLength(50);
        column.setDescName("作业英文名");
        eiMetadata.addMeta(column);
        column = new EiColumn("workCname");
        column.setFieldLength(100);
        column.setDescName("作业中文名");
        eiMetadata.addMeta(column);
        column = new EiColumn("serviceEname");
        column.setFieldLength(50);
        column.setDescName("服务英文名");
        eiMetadata.addMeta(column);
        column = new EiColumn("methodEname");
        column.setFieldLength(50);
        column.setDescName("方法英文名");
        eiMetadata.addMeta(column);
        column = new EiColumn("recCreator");
        column.setFieldLength(16);
        column.setDescName("记录创建者");
        eiMetadata.addMeta(column);
        // Create and revise times are declared with length 14 and the person columns with 16. No
        // code in this class enforces either length.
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

    public Tejac01() {
        // Calling initMetaData here means every instance has its metadata before fromMap or toMap
        // can be used.
        initMetaData();
    }

    public String getWorkEname() {
        return workEname;
    }
    public void setWorkEname(String workEname) {
        this.workEname = workEname;
    }
    public String getWorkCname() {
        return workCname;
    }
    public void setWorkCname(String workCname) {
        this.workCname = workCname;
    }
    public String getServiceEname() {
        return serviceEname;
    }
    public void setServiceEname(String serviceEname) {
        this.serviceEname = serviceEname;
    }
    public String getMethodEname() {
        return methodEname;
    }
    public void setMethodEname(String methodEname) {
        this.methodEname = methodEname;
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
        // Each line passes the field's current value as the defaultIfEmpty fallback. The row's
        // existing value is therefore what that helper falls back to when the map lacks a key or
        // leaves it blank. No line reads another field, so their order does not matter.
        setWorkEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("workEname")), workEname));
        setWorkCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("workCname")), workCname));
        setServiceEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("serviceEname")), serviceEname));
        setMethodEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("methodEname")), methodEname));
        setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
        setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
        setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
        setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
    }

    public Map toMap() {
        Map map = new HashMap();
        // The metadata lookup uses the same string as the map key, so each key here must match a
        // name added in initMetaData.
        map.put("workEname", StringUtils.toString(workEname, eiMetadata.getMeta("workEname")));
        map.put("workCname", StringUtils.toString(workCname, eiMetadata.getMeta("workCname")));
        map.put("serviceEname", StringUtils.toString(serviceEname, eiMetadata.getMeta("serviceEname")));
        map.put("methodEname", StringUtils.toString(methodEname, eiMetadata.getMeta("methodEname")));
        map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
        map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
        map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
        map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
        return map;
    }
}
