/*
 * Holds one user record with contact details as string fields, and registers each field as a
 * column of the inherited eiMetadata from the constructor. Its platformId column shares name and
 * length 16 with the key column of Teedd00, but this class only stores the value and checks
 * nothing against it. fromMap and toMap move all ten fields between a map and the object under
 * keys equal to the field names, with toMap attaching each column's metadata.
 */
package com.renrirex.iplat4j.common.ee.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One platform user with its details.
 */
public class Teedd01 extends DaoEPBase {

    /**
     * The only primary-key column, so a row is identified by userId alone, whatever its
     * platformId.
     */
    private String userId = " ";	// 用户标识
    /**
     * Not part of the key; length 16 matches the platformId key in Teedd00.
     */
    private String platformId = " ";	// 平台标识
    private String userName = " ";	// 用户名称
    private String company = " ";	// 所属单位
    /**
     * tel and email are plain strings with lengths 30 and 100; nothing here checks their format.
     */
    private String tel = " ";	// 电话
    private String email = " ";	// 电子邮件
    /**
     * The creator and revisor columns use length 16, as in Teedd00, and the two time columns
     * length 14.
     */
    private String recCreator = " ";	// 记录创建者
    private String recCreateTime = " ";	// 记录创建时间
    private String recRevisor = " ";	// 记录修改者
    private String recReviseTime = " ";	// 记录修改时间

    /**
     * Registers the ten columns in field order, giving each a length and a Chinese label. The
     * names passed to EiColumn are the keys toMap later uses to fetch metadata, so a renamed field
     * must change in all three places.
     */
    public void initMetaData() {
        EiColumn column;
        column = new EiColumn("userId");
        column.setPrimaryKey(true);
        column.setFieldLength(16);
        column.setDescName("用户标识");
        eiMetadata.addMeta(column);
        column = new EiColumn("platformId");
        column.setFieldLength(16);
        column.setDescName("平台标识");
        eiMetadata.addMeta(column);
        column = new EiColumn("userName");
        column.setFieldLength(50);
        column.setDescName("用户名称");
        eiMetadata.addMeta(column);
        column = new EiColumn("company");
        column.setFieldLength(100);
        column.setDescName("所属单位");
        eiMetadata.addMeta(column);
        column = new EiColumn("tel");
        column.setFieldLength(30);
        column.setDescName("电话");
        eiMetadata.addMeta(column);
        column = new EiColumn("email");
        column.setFieldLength(100);
        column.setDescName("电子邮件");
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
     * Runs initMetaData so the metadata is in place before the object is used.
     */
    public Teedd01() {
        initMetaData();
    }

    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getPlatformId() {
        return platformId;
    }
    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getCompany() {
        return company;
    }
    public void setCompany(String company) {
        this.company = company;
    }
    public String getTel() {
        return tel;
    }
    public void setTel(String tel) {
        this.tel = tel;
    }
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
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

    /**
     * Every entry falls back to the field's current value when missing or empty, so a partial map
     * only updates the fields it names; for example, {"tel": "123"} updates tel and leaves the
     * other nine fields untouched. A null map throws NullPointerException at the first get.
     */
    public void fromMap(Map map) {
        setUserId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userId")), userId));
        setPlatformId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("platformId")), platformId));
        setUserName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userName")), userName));
        setCompany(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("company")), company));
        setTel(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("tel")), tel));
        setEmail(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("email")), email));
        setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
        setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
        setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
        setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
    }

    /**
     * Returns a new HashMap with ten entries under the keys fromMap reads; each value is formatted
     * with the metadata registered for the same name.
     */
    public Map toMap() {
        Map map = new HashMap();
        map.put("userId", StringUtils.toString(userId, eiMetadata.getMeta("userId")));
        map.put("platformId", StringUtils.toString(platformId, eiMetadata.getMeta("platformId")));
        map.put("userName", StringUtils.toString(userName, eiMetadata.getMeta("userName")));
        map.put("company", StringUtils.toString(company, eiMetadata.getMeta("company")));
        map.put("tel", StringUtils.toString(tel, eiMetadata.getMeta("tel")));
        map.put("email", StringUtils.toString(email, eiMetadata.getMeta("email")));
        map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
        map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
        map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
        map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
        return map;
    }
}
