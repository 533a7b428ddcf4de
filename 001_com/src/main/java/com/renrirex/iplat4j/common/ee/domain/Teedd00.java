/*
 * Holds one platform record as string fields and, from the constructor, registers each field as a
 * column of the inherited eiMetadata. fromMap reads values from a map under the field names,
 * keeping a field's current value when its entry is empty. toMap writes them back under the same
 * names, pairing each with its column metadata for StringUtils.toString. All seven fields start as
 * a single space.
 */
package com.renrirex.iplat4j.common.ee.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One platform that users belong to (master of Teedd01).
 */
public class Teedd00 extends DaoEPBase {

    /**
     * The only primary key, registered with length 16; Teedd01 registers its own platformId column
     * with the same length.
     */
    private String platformId = " ";	// 平台标识
    private String platformName = " ";	// 平台名称
    private String platformDesc = " ";	// 平台描述
    /**
     * Creator and revisor columns here have length 16, far shorter than the 256 that Tedmdb0,
     * Tedmdm1 and Tedpi01 use for the same names.
     */
    private String recCreator = " ";	// 记录创建者
    /**
     * Both time columns are registered with length 14 and kept as plain strings.
     */
    private String recCreateTime = " ";	// 记录创建时间
    private String recRevisor = " ";	// 记录修改者
    private String recReviseTime = " ";	// 记录修改时间

    /**
     * Declared before the constructor but run from it, so the seven columns exist before any toMap
     * call; platformName, platformDesc, recCreator and recRevisor get lengths 100, 200, 16 and 16.
     */
    public void initMetaData() {
        EiColumn column;
        column = new EiColumn("platformId");
        column.setPrimaryKey(true);
        column.setFieldLength(16);
        column.setDescName("平台标识");
        eiMetadata.addMeta(column);
        column = new EiColumn("platformName");
        column.setFieldLength(100);
        column.setDescName("平台名称");
        eiMetadata.addMeta(column);
        column = new EiColumn("platformDesc");
        column.setFieldLength(200);
        column.setDescName("平台描述");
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

    public Teedd00() {
        initMetaData();
    }

    public String getPlatformId() {
        return platformId;
    }
    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }
    public String getPlatformName() {
        return platformName;
    }
    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }
    public String getPlatformDesc() {
        return platformDesc;
    }
    public void setPlatformDesc(String platformDesc) {
        this.platformDesc = platformDesc;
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
     * Sets the seven fields in declaration order through their setters; for example,
     * {"platformName": "P"} changes only platformName and leaves platformId at " " on a new
     * instance. A null map throws NullPointerException.
     */
    public void fromMap(Map map) {
        setPlatformId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("platformId")), platformId));
        setPlatformName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("platformName")), platformName));
        setPlatformDesc(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("platformDesc")), platformDesc));
        setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
        setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
        setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
        setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
    }

    /**
     * Builds a new HashMap on each call, one entry per field under the fromMap keys, so the result
     * can be passed back into fromMap.
     */
    public Map toMap() {
        Map map = new HashMap();
        map.put("platformId", StringUtils.toString(platformId, eiMetadata.getMeta("platformId")));
        map.put("platformName", StringUtils.toString(platformName, eiMetadata.getMeta("platformName")));
        map.put("platformDesc", StringUtils.toString(platformDesc, eiMetadata.getMeta("platformDesc")));
        map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
        map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
        map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
        map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
        return map;
    }
}
