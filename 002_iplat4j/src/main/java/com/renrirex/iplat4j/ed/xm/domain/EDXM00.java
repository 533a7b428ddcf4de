/*
 * Holds one record of nine string columns and converts it to and from a map keyed by column name.
 * The constructor runs initMetaData, which registers each column in the eiMetadata inherited from
 * DaoEPBase. Each column gets a length and a description, and eventId alone is also flagged as
 * primary key. fromMap reads values by those same names, passing each field's current value to
 * StringUtils.defaultIfEmpty as the fallback. toMap writes every field back out, formatted with
 * the length and scale looked up in that metadata, so it relies on initMetaData having run first.
 */
package com.renrirex.iplat4j.ed.xm.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Every field starts as a single space rather than null; that space is the fallback fromMap hands
 * to defaultIfEmpty for any column no setter has changed yet.
 */
public class EDXM00 extends DaoEPBase {

    /**
     * 事件标识
     */
    private String eventId = " ";
    /**
     * 事件描述
     */
    private String eventDesc = " ";
    /**
     * 同/异步标志
     */
    private String syncType = " ";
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
     * Adds one EiColumn per field, in field order, to the inherited eiMetadata. The names given
     * here are the keys toMap later looks up, so renaming a column means changing it here, in
     * fromMap and in toMap together.
     */
    public void initMetaData() {
        EiColumn col = new EiColumn("eventId");
        // eventId is the only column flagged as primary key; no other column sets this flag.
        col.setPrimaryKey(true);
        col.setFieldLength(64);
        col.setDescName("事件标识");
        eiMetadata.addMeta(col);
        col = new EiColumn("eventDesc");
        col.setFieldLength(256);
        col.setDescName("事件描述");
        eiMetadata.addMeta(col);
        col = new EiColumn("syncType");
        col.setFieldLength(2);
        col.setDescName("同/异步标志");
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
        // Unlike the camel-case columns, this one is named is_auth, and fromMap and toMap use that
        // exact spelling as the map key.
        col = new EiColumn("is_auth");
        col.setFieldLength(10);
        col.setDescName("是否授权");
        eiMetadata.addMeta(col);
        col = new EiColumn("archiveFlag");
        col.setFieldLength(1);
        col.setDescName("归档标记");
        eiMetadata.addMeta(col);
    }

    /**
     * 缺省构造器
     */
    public EDXM00() {
        // initMetaData must run here, before any toMap call, because toMap reads each column's
        // length and scale from eiMetadata.
        initMetaData();
    }

    /**
     * 返回 事件标识 的值
     *
     * @return String
     */
    public String getEventId() {
        return eventId;
    }

    /**
     * 设置 事件标识 的值
     *
     * @param aEventId
     */
    public void setEventId(String aEventId) {
        // Stores the argument as given, null included, with no check against the length of 64
        // registered for eventId.
        this.eventId = aEventId;
    }

    /**
     * 返回 事件描述 的值
     *
     * @return String
     */
    public String getEventDesc() {
        return eventDesc;
    }

    /**
     * 设置 事件描述 的值
     *
     * @param aEventDesc
     */
    public void setEventDesc(String aEventDesc) {
        this.eventDesc = aEventDesc;
    }

    /**
     * 返回 同/异步标志 的值
     *
     * @return String
     */
    public String getSyncType() {
        return syncType;
    }

    /**
     * 设置 同/异步标志 的值
     *
     * @param aSyncType
     */
    public void setSyncType(String aSyncType) {
        this.syncType = aSyncType;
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
        // The parameter shadows the field, so the this prefix is what makes the assignment reach
        // the field.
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
     * Copies each column from aValues by its metadata name, passing the current field value as the
     * fallback, which on a fresh instance is a single space. A key missing from the map yields
     * null from get, and the String cast lets that null through. A non-String value under a key
     * throws ClassCastException, and a null map throws NullPointerException on the first get.
     */
    public void fromMap(Map aValues) {
        setEventId(StringUtils.defaultIfEmpty((String) aValues.get("eventId"), eventId));
        setEventDesc(StringUtils.defaultIfEmpty((String) aValues.get("eventDesc"), eventDesc));
        setSyncType(StringUtils.defaultIfEmpty((String) aValues.get("syncType"), syncType));
        setRecCreator(StringUtils.defaultIfEmpty((String) aValues.get("recCreator"), recCreator));
        setRecCreateTime(StringUtils.defaultIfEmpty((String) aValues.get("recCreateTime"), recCreateTime));
        setRecRevisor(StringUtils.defaultIfEmpty((String) aValues.get("recRevisor"), recRevisor));
        setRecReviseTime(StringUtils.defaultIfEmpty((String) aValues.get("recReviseTime"), recReviseTime));
        setIs_auth(StringUtils.defaultIfEmpty((String) aValues.get("is_auth"), is_auth));
        setArchiveFlag(StringUtils.defaultIfEmpty((String) aValues.get("archiveFlag"), archiveFlag));
    }

    /**
     * Builds a new HashMap with one entry per column. Each value is formatted by
     * StringUtils.toString from the field plus the length and scale registered in initMetaData;
     * for example, eventId is formatted with length 64 and eventDesc with 256.
     */
    public Map toMap() {
        Map values = new HashMap();
        values.put("eventId", StringUtils.toString(eventId, eiMetadata.getMeta("eventId").getFieldLength(), eiMetadata.getMeta("eventId").getScaleLength()));
        values.put("eventDesc", StringUtils.toString(eventDesc, eiMetadata.getMeta("eventDesc").getFieldLength(), eiMetadata.getMeta("eventDesc").getScaleLength()));
        values.put("syncType", StringUtils.toString(syncType, eiMetadata.getMeta("syncType").getFieldLength(), eiMetadata.getMeta("syncType").getScaleLength()));
        values.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator").getFieldLength(), eiMetadata.getMeta("recCreator").getScaleLength()));
        values.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime").getFieldLength(), eiMetadata.getMeta("recCreateTime").getScaleLength()));
        values.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor").getFieldLength(), eiMetadata.getMeta("recRevisor").getScaleLength()));
        values.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime").getFieldLength(), eiMetadata.getMeta("recReviseTime").getScaleLength()));
        values.put("is_auth", StringUtils.toString(is_auth, eiMetadata.getMeta("is_auth").getFieldLength(), eiMetadata.getMeta("is_auth").getScaleLength()));
        // archiveFlag goes through the toString overload that takes the whole EiColumn instead of
        // its length and scale separately.
        values.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
        return values;
    }
}
