/*
 * Holds one record of fourteen string columns and converts it to and from a map keyed by column
 * name. The constructor runs initMetaData, which registers each column in the eiMetadata inherited
 * from DaoEPBase. Each column gets a length and a description, and serviceId alone is also flagged
 * as primary key. fromMap pulls values by those names, with the current field value as the
 * StringUtils.defaultIfEmpty fallback. toMap formats every field using the length and scale looked
 * up from that metadata. Column names therefore have to agree across initMetaData, fromMap and
 * toMap.
 */
package com.renrirex.iplat4j.ed.xm.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Every field starts as a single space, not null; that space is what fromMap passes as the
 * fallback for any column no setter has changed yet.
 */
public class EDXM01 extends DaoEPBase {

    /**
     * 微服务标识
     */
    private String serviceId = " ";
    /**
     * 服务英文名
     */
    private String serviceEname = " ";
    /**
     * 方法英文名
     */
    private String methodEname = " ";
    /**
     * 服务类型
     */
    private String serviceType = " ";
    /**
     * 事务类型
     */
    private String trans_type = " ";
    /**
     * 中文描述
     */
    private String serviceDesc = " ";
    /**
     * url
     */
    private String url = " ";
    /**
     * 备注
     */
    private String remark = " ";
    /**
     * 创建人
     */
    private String recCreator = " ";
    /**
     * 创建时间
     */
    private String recCreateTime = " ";
    /**
     * 修改人
     */
    private String recRevisor = " ";
    /**
     * 修改时间
     */
    private String recReviseTime = " ";
    /**
     * 是否授权
     */
    private String is_auth = " ";
    /**
     * 归档标记
     */
    private String archiveFlag = " ";

    /**
     * Registers the fourteen columns in the same order as the fields. Each EiColumn's name is the
     * exact key used in fromMap and toMap, and the field length set here is the length toMap
     * passes when formatting that column.
     */
    public void initMetaData() {
        EiColumn col = new EiColumn("serviceId");
        // serviceId is the only column marked as primary key.
        col.setPrimaryKey(true);
        col.setFieldLength(64);
        col.setDescName("微服务标识");
        eiMetadata.addMeta(col);
        col = new EiColumn("serviceEname");
        col.setFieldLength(64);
        col.setDescName("服务英文名");
        eiMetadata.addMeta(col);
        col = new EiColumn("methodEname");
        col.setFieldLength(64);
        col.setDescName("方法英文名");
        eiMetadata.addMeta(col);
        col = new EiColumn("serviceType");
        col.setFieldLength(16);
        col.setDescName("服务类型");
        eiMetadata.addMeta(col);
        // trans_type, like is_auth below, uses an underscore name, and that exact spelling, not a
        // camel-case form, is the map key in fromMap and toMap.
        col = new EiColumn("trans_type");
        col.setFieldLength(10);
        col.setDescName("事务类型");
        eiMetadata.addMeta(col);
        col = new EiColumn("serviceDesc");
        col.setFieldLength(256);
        col.setDescName("中文描述");
        eiMetadata.addMeta(col);
        col = new EiColumn("url");
        col.setFieldLength(256);
        col.setDescName("url");
        eiMetadata.addMeta(col);
        // remark has the largest registered length, 512, against 256 for serviceDesc and url and
        // 64 for serviceId, serviceEname and methodEname.
        col = new EiColumn("remark");
        col.setFieldLength(512);
        col.setDescName("备注");
        eiMetadata.addMeta(col);
        col = new EiColumn("recCreator");
        col.setFieldLength(16);
        col.setDescName("创建人");
        eiMetadata.addMeta(col);
        col = new EiColumn("recCreateTime");
        col.setFieldLength(17);
        col.setDescName("创建时间");
        eiMetadata.addMeta(col);
        col = new EiColumn("recRevisor");
        col.setFieldLength(16);
        col.setDescName("修改人");
        eiMetadata.addMeta(col);
        col = new EiColumn("recReviseTime");
        col.setFieldLength(17);
        col.setDescName("修改时间");
        eiMetadata.addMeta(col);
        col = new EiColumn("is_auth");
        col.setFieldLength(10);
        col.setDescName("是否授权");
        eiMetadata.addMeta(col);
        // archiveFlag is registered with length 1, and toMap formats it through a different
        // StringUtils.toString overload from the other columns.
        col = new EiColumn("archiveFlag");
        col.setFieldLength(1);
        col.setDescName("归档标记");
        eiMetadata.addMeta(col);
    }

    /**
     * 缺省构造器
     */
    public EDXM01() {
        // Metadata is filled in here so that toMap, which looks up every column's length and scale
        // in eiMetadata, finds all fourteen entries.
        initMetaData();
    }

    /**
     * 返回 微服务标识 的值
     *
     * @return String
     */
    public String getServiceId() {
        return serviceId;
    }

    /**
     * 设置 微服务标识 的值
     *
     * @param aServiceId
     */
    public void setServiceId(String aServiceId) {
        // Stores the argument as given, null included; nothing here compares it with the
        // registered length of 64.
        this.serviceId = aServiceId;
    }

    /**
     * 返回 服务英文名 的值
     *
     * @return String
     */
    public String getServiceEname() {
        return serviceEname;
    }

    /**
     * 设置 服务英文名 的值
     *
     * @param aServiceEname
     */
    public void setServiceEname(String aServiceEname) {
        this.serviceEname = aServiceEname;
    }

    /**
     * 返回 方法英文名 的值
     *
     * @return String
     */
    public String getMethodEname() {
        return methodEname;
    }

    /**
     * 设置 方法英文名 的值
     *
     * @param aMethodEname
     */
    public void setMethodEname(String aMethodEname) {
        this.methodEname = aMethodEname;
    }

    /**
     * 返回 服务类型 的值
     *
     * @return String
     */
    public String getServiceType() {
        return serviceType;
    }

    /**
     * 设置 服务类型 的值
     *
     * @param aServiceType
     */
    public void setServiceType(String aServiceType) {
        this.serviceType = aServiceType;
    }

    /**
     * 返回 事务类型 的值
     *
     * @return String
     */
    public String getTrans_type() {
        return trans_type;
    }

    /**
     * 设置 事务类型 的值
     *
     * @param trans_type
     */
    public void setTrans_type(String trans_type) {
        // The parameter shadows the field, so the this prefix is what makes the assignment reach
        // the field instead of the parameter.
        this.trans_type = trans_type;
    }

    /**
     * 返回 中文描述 的值
     *
     * @return String
     */
    public String getServiceDesc() {
        return serviceDesc;
    }

    /**
     * 设置 中文描述 的值
     *
     * @param aServiceDesc
     */
    public void setServiceDesc(String aServiceDesc) {
        this.serviceDesc = aServiceDesc;
    }

    /**
     * 返回 url 的值
     *
     * @return String
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置 url 的值
     *
     * @param aUrl
     */
    public void setUrl(String aUrl) {
        // No check of the value against the url length of 256 is made here.
        this.url = aUrl;
    }

    /**
     * 返回 备注 的值
     *
     * @return String
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 设置 备注 的值
     *
     * @param aRemark
     */
    public void setRemark(String aRemark) {
        this.remark = aRemark;
    }

    /**
     * 返回 创建人 的值
     *
     * @return String
     */
    public String getRecCreator() {
        return recCreator;
    }

    /**
     * 设置 创建人 的值
     *
     * @param aRecCreator
     */
    public void setRecCreator(String aRecCreator) {
        this.recCreator = aRecCreator;
    }

    /**
     * 返回 创建时间 的值
     *
     * @return String
     */
    public String getRecCreateTime() {
        return recCreateTime;
    }

    /**
     * 设置 创建时间 的值
     *
     * @param aRecCreateTime
     */
    public void setRecCreateTime(String aRecCreateTime) {
        this.recCreateTime = aRecCreateTime;
    }

    /**
     * 返回 修改人 的值
     *
     * @return String
     */
    public String getRecRevisor() {
        return recRevisor;
    }

    /**
     * 设置 修改人 的值
     *
     * @param aRecRevisor
     */
    public void setRecRevisor(String aRecRevisor) {
        this.recRevisor = aRecRevisor;
    }

    /**
     * 返回 修改时间 的值
     *
     * @return String
     */
    public String getRecReviseTime() {
        return recReviseTime;
    }

    /**
     * 设置 修改时间 的值
     *
     * @param aRecReviseTime
     */
    public void setRecReviseTime(String aRecReviseTime) {
        this.recReviseTime = aRecReviseTime;
    }

    /**
     * 返回 是否授权 的值
     *
     * @return String
     */
    public String getIs_auth() {
        return is_auth;
    }

    /**
     * 设置 是否授权 的值
     *
     * @param is_auth
     */
    public void setIs_auth(String is_auth) {
        this.is_auth = is_auth;
    }

    /**
     * 返回 归档标记 的值
     *
     * @return String
     */
    public String getArchiveFlag() {
        return archiveFlag;
    }

    /**
     * 设置 归档标记 的值
     *
     * @param aArchiveFlag
     */
    public void setArchiveFlag(String aArchiveFlag) {
        this.archiveFlag = aArchiveFlag;
    }

    /**
     * Sets each of the fourteen fields, in registration order, from aValues by column name.
     * StringUtils.defaultIfEmpty receives the field's current value as the fallback, which on a
     * fresh instance is the single space each field starts with.
     */
    public void fromMap(Map aValues) {
        // get returns null for a missing key and the String cast passes that null through. A
        // non-String value throws ClassCastException here, and a null aValues throws
        // NullPointerException before any field is set.
        setServiceId(StringUtils.defaultIfEmpty((String) aValues.get("serviceId"), serviceId));
        setServiceEname(StringUtils.defaultIfEmpty((String) aValues.get("serviceEname"), serviceEname));
        setMethodEname(StringUtils.defaultIfEmpty((String) aValues.get("methodEname"), methodEname));
        setServiceType(StringUtils.defaultIfEmpty((String) aValues.get("serviceType"), serviceType));
        setTrans_type(StringUtils.defaultIfEmpty((String) aValues.get("trans_type"), trans_type));
        setServiceDesc(StringUtils.defaultIfEmpty((String) aValues.get("serviceDesc"), serviceDesc));
        setUrl(StringUtils.defaultIfEmpty((String) aValues.get("url"), url));
        setRemark(StringUtils.defaultIfEmpty((String) aValues.get("remark"), remark));
        setRecCreator(StringUtils.defaultIfEmpty((String) aValues.get("recCreator"), recCreator));
        setRecCreateTime(StringUtils.defaultIfEmpty((String) aValues.get("recCreateTime"), recCreateTime));
        setRecRevisor(StringUtils.defaultIfEmpty((String) aValues.get("recRevisor"), recRevisor));
        setRecReviseTime(StringUtils.defaultIfEmpty((String) aValues.get("recReviseTime"), recReviseTime));
        setIs_auth(StringUtils.defaultIfEmpty((String) aValues.get("is_auth"), is_auth));
        setArchiveFlag(StringUtils.defaultIfEmpty((String) aValues.get("archiveFlag"), archiveFlag));
    }

    /**
     * Returns a new HashMap on each call, with one entry per column. Each value comes from
     * StringUtils.toString given the field and the length and scale read from eiMetadata, for
     * example serviceId with length 64 and remark with 512.
     */
    public Map toMap() {
        Map values = new HashMap();
        // The key put into the map and the name given to getMeta are the same string, matching the
        // column name registered in initMetaData.
        values.put("serviceId", StringUtils.toString(serviceId, eiMetadata.getMeta("serviceId").getFieldLength(), eiMetadata.getMeta("serviceId").getScaleLength()));
        values.put("serviceEname", StringUtils.toString(serviceEname, eiMetadata.getMeta("serviceEname").getFieldLength(), eiMetadata.getMeta("serviceEname").getScaleLength()));
        values.put("methodEname", StringUtils.toString(methodEname, eiMetadata.getMeta("methodEname").getFieldLength(), eiMetadata.getMeta("methodEname").getScaleLength()));
        values.put("serviceType", StringUtils.toString(serviceType, eiMetadata.getMeta("serviceType").getFieldLength(), eiMetadata.getMeta("serviceType").getScaleLength()));
        values.put("trans_type", StringUtils.toString(trans_type, eiMetadata.getMeta("trans_type").getFieldLength(), eiMetadata.getMeta("trans_type").getScaleLength()));
        values.put("serviceDesc", StringUtils.toString(serviceDesc, eiMetadata.getMeta("serviceDesc").getFieldLength(), eiMetadata.getMeta("serviceDesc").getScaleLength()));
        values.put("url", StringUtils.toString(url, eiMetadata.getMeta("url").getFieldLength(), eiMetadata.getMeta("url").getScaleLength()));
        values.put("remark", StringUtils.toString(remark, eiMetadata.getMeta("remark").getFieldLength(), eiMetadata.getMeta("remark").getScaleLength()));
        values.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator").getFieldLength(), eiMetadata.getMeta("recCreator").getScaleLength()));
        values.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime").getFieldLength(), eiMetadata.getMeta("recCreateTime").getScaleLength()));
        values.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor").getFieldLength(), eiMetadata.getMeta("recRevisor").getScaleLength()));
        values.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime").getFieldLength(), eiMetadata.getMeta("recReviseTime").getScaleLength()));
        values.put("is_auth", StringUtils.toString(is_auth, eiMetadata.getMeta("is_auth").getFieldLength(), eiMetadata.getMeta("is_auth").getScaleLength()));
        // Unlike the other thirteen columns, archiveFlag is passed with its whole EiColumn rather
        // than separate length and scale values.
        values.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
        return values;
    }
}
