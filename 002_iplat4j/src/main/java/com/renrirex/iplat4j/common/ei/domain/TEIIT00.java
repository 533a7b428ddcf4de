/*
 * Carries one row of item definitions as a data object that converts to and from maps. Each of its
 * eighteen columns has a typed field with a default, a metadata entry registered when the object
 * is built, and a map key spelled like the field. The constructor fills the inherited eiMetadata
 * through initMetaData, and toMap later looks up each column there by name to format its value, so
 * the names in both methods must agree. fromMap merges an incoming map into the current field
 * values, and toMap writes every field back out under the same keys.
 */
package com.renrirex.iplat4j.common.ei.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.NumberUtils;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Eighteen columns, with itemSeq as the only one flagged as primary key, so one row is identified
 * by its sequence number alone.
 */
public class TEIIT00 extends DaoEPBase {

    /**
     * Starts at 0 and is the fallback fromMap passes to NumberUtils.toInteger when it reads
     * itemSeq.
     */
    private Integer itemSeq = new Integer(0); /*字段索引号*/
    private String itemEname = " "; /*字段英文名*/
    private String itemCname = " "; /*字段中文名*/
    /**
     * Unlike the other text fields, which start as a single space, this one starts as "0".
     */
    private String itemGrade = "0"; /*字段等级*/
    private String itemType = " "; /*字段类型*/
    private String itemLen = " "; /*字段长度*/
    private String itemUnit = " "; /*字段单位*/
    private String itemUpperValue = " "; /*字段上限值*/
    private String itemLowerValue = " "; /*字段下限值*/
    /**
     * This is the only text field whose initial value is an empty string rather than a single
     * space; that initial value is also what fromMap passes as the default for this key on a new
     * object.
     */
    private String itemDefaultValue = ""; /*字段缺省值*/
    private String itemAllowNull = " "; /*字段是否可空*/
    private String remark = " "; /*备注*/
    private String checkResult = " "; /*检查结果*/
    private String recCreator = " "; /*创建人*/
    private String recCreateTime = " "; /*创建时间*/
    private String recRevisor = " "; /*修改人*/
    private String recReviseTime = " "; /*修改时间*/
    private String archiveFlag = " "; /*归档标记*/

    /**
     * Column metadata has to be registered before toMap runs, because toMap fetches each column's
     * EiColumn from eiMetadata by name.
     */
    public TEIIT00() {
        initMetaData();
    }

    @Override
    public void initMetaData() {

        EiColumn eiColumn = null;

        // itemSeq is the only column given a type ("N"), a scale (0) and a primary-key flag; every
        // other column below sets only a field length and a description and keeps EiColumn's
        // defaults for the rest.
        eiColumn = new EiColumn("itemSeq");
        eiColumn.setPrimaryKey(true);
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(9);
        eiColumn.setDescName("字段索引号");
        eiMetadata.addMeta(eiColumn);

        // Each column name registered here must match the key string used in fromMap and toMap
        // exactly, or the toMap lookup for that key finds no metadata.
        eiColumn = new EiColumn("itemEname");
        eiColumn.setFieldLength(50);
        eiColumn.setDescName("字段英文名");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("itemCname");
        eiColumn.setFieldLength(500);
        eiColumn.setDescName("字段中文名");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("itemGrade");
        eiColumn.setFieldLength(1);
        eiColumn.setDescName("字段等级");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("itemType");
        eiColumn.setFieldLength(10);
        eiColumn.setDescName("字段类型");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("itemLen");
        eiColumn.setFieldLength(10);
        eiColumn.setDescName("字段长度");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("itemUnit");
        eiColumn.setFieldLength(10);
        eiColumn.setDescName("字段单位");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("itemUpperValue");
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("字段上限值");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("itemLowerValue");
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("字段下限值");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("itemDefaultValue");
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("字段缺省值");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("itemAllowNull");
        eiColumn.setFieldLength(1);
        eiColumn.setDescName("字段是否可空");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("remark");
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("备注");
        eiMetadata.addMeta(eiColumn);

        // checkResult gets the widest length, 4000, far above the next widest, itemCname at 500.
        eiColumn = new EiColumn("checkResult");
        eiColumn.setFieldLength(4000);
        eiColumn.setDescName("检查结果");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("recCreator");
        eiColumn.setFieldLength(16);
        eiColumn.setDescName("创建人");
        eiMetadata.addMeta(eiColumn);

        // The record creation and revision times are stored as text columns of length 17, not as a
        // date type.
        eiColumn = new EiColumn("recCreateTime");
        eiColumn.setFieldLength(17);
        eiColumn.setDescName("创建时间");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("recRevisor");
        eiColumn.setFieldLength(16);
        eiColumn.setDescName("修改人");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("recReviseTime");
        eiColumn.setFieldLength(17);
        eiColumn.setDescName("修改时间");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("archiveFlag");
        eiColumn.setFieldLength(1);
        eiColumn.setDescName("归档标记");
        eiMetadata.addMeta(eiColumn);

    }

    public Integer getItemSeq() {
        return itemSeq;
    }

    public void setItemSeq(Integer itemSeq) {
        this.itemSeq = itemSeq;
    }

    public String getItemEname() {
        return itemEname;
    }

    public void setItemEname(String itemEname) {
        this.itemEname = itemEname;
    }

    public String getItemCname() {
        return itemCname;
    }

    public void setItemCname(String itemCname) {
        this.itemCname = itemCname;
    }

    public String getItemGrade() {
        return itemGrade;
    }

    public void setItemGrade(String itemGrade) {
        this.itemGrade = itemGrade;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemLen() {
        return itemLen;
    }

    public void setItemLen(String itemLen) {
        this.itemLen = itemLen;
    }

    public String getItemUnit() {
        return itemUnit;
    }

    public void setItemUnit(String itemUnit) {
        this.itemUnit = itemUnit;
    }

    public String getItemUpperValue() {
        return itemUpperValue;
    }

    public void setItemUpperValue(String itemUpperValue) {
        this.itemUpperValue = itemUpperValue;
    }

    public String getItemLowerValue() {
        return itemLowerValue;
    }

    public void setItemLowerValue(String itemLowerValue) {
        this.itemLowerValue = itemLowerValue;
    }

    public String getItemDefaultValue() {
        return itemDefaultValue;
    }

    public void setItemDefaultValue(String itemDefaultValue) {
        this.itemDefaultValue = itemDefaultValue;
    }

    public String getItemAllowNull() {
        return itemAllowNull;
    }

    public void setItemAllowNull(String itemAllowNull) {
        this.itemAllowNull = itemAllowNull;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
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

    public String getArchiveFlag() {
        return archiveFlag;
    }

    public void setArchiveFlag(String archiveFlag) {
        this.archiveFlag = archiveFlag;
    }

    /**
     * Each raw map value is first turned into a string with StringUtils.toString, so non-string
     * values such as numbers are converted rather than cast. The field's current value is passed
     * as the default. On a new object the default is the initial value. On a reused object it is
     * whatever an earlier fromMap or setter stored.
     */
    @Override
    public void fromMap(Map map) {

        // itemSeq is the only field that is parsed, through NumberUtils.toInteger, with the
        // current Integer passed as its fallback value.
        this.setItemSeq(NumberUtils.toInteger(StringUtils.toString(map.get("itemSeq")), this.itemSeq));
        this.setItemEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemEname")), this.itemEname));
        this.setItemCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemCname")), this.itemCname));
        this.setItemGrade(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemGrade")), this.itemGrade));
        this.setItemType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemType")), this.itemType));
        this.setItemLen(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemLen")), this.itemLen));
        this.setItemUnit(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemUnit")), this.itemUnit));
        this.setItemUpperValue(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemUpperValue")), this.itemUpperValue));
        this.setItemLowerValue(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemLowerValue")), this.itemLowerValue));
        // Here the default passed is itemDefaultValue's own current value, which starts as an
        // empty string, not a single space.
        this.setItemDefaultValue(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemDefaultValue")), this.itemDefaultValue));
        this.setItemAllowNull(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemAllowNull")), this.itemAllowNull));
        this.setRemark(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("remark")), this.remark));
        this.setCheckResult(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("checkResult")), this.checkResult));
        this.setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), this.recCreator));
        this.setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), this.recCreateTime));
        this.setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), this.recRevisor));
        this.setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), this.recReviseTime));
        // The fields are read independently, so the order of these lines does not change the
        // result.
        this.setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), this.archiveFlag));

    }

    /**
     * Each field is rendered by StringUtils.toString together with its registered EiColumn, so the
     * length, type and scale set in initMetaData shape the text produced. All eighteen keys are
     * written on every call, including fields still at their defaults. A new HashMap is built each
     * time, so changing the returned map does not touch this object's fields.
     */
    @Override
    public Map toMap() {
        Map map = new HashMap();
        // itemSeq is an Integer; it is paired with the only column registered as type "N" with
        // scale 0 and length 9.
        map.put("itemSeq", StringUtils.toString(this.itemSeq, this.eiMetadata.getMeta("itemSeq")));
        map.put("itemEname", StringUtils.toString(this.itemEname, this.eiMetadata.getMeta("itemEname")));
        map.put("itemCname", StringUtils.toString(this.itemCname, this.eiMetadata.getMeta("itemCname")));
        map.put("itemGrade", StringUtils.toString(this.itemGrade, this.eiMetadata.getMeta("itemGrade")));
        map.put("itemType", StringUtils.toString(this.itemType, this.eiMetadata.getMeta("itemType")));
        map.put("itemLen", StringUtils.toString(this.itemLen, this.eiMetadata.getMeta("itemLen")));
        map.put("itemUnit", StringUtils.toString(this.itemUnit, this.eiMetadata.getMeta("itemUnit")));
        map.put("itemUpperValue", StringUtils.toString(this.itemUpperValue, this.eiMetadata.getMeta("itemUpperValue")));
        map.put("itemLowerValue", StringUtils.toString(this.itemLowerValue, this.eiMetadata.getMeta("itemLowerValue")));
        map.put("itemDefaultValue", StringUtils.toString(this.itemDefaultValue, this.eiMetadata.getMeta("itemDefaultValue")));
        map.put("itemAllowNull", StringUtils.toString(this.itemAllowNull, this.eiMetadata.getMeta("itemAllowNull")));
        map.put("remark", StringUtils.toString(this.remark, this.eiMetadata.getMeta("remark")));
        map.put("checkResult", StringUtils.toString(this.checkResult, this.eiMetadata.getMeta("checkResult")));
        map.put("recCreator", StringUtils.toString(this.recCreator, this.eiMetadata.getMeta("recCreator")));
        map.put("recCreateTime", StringUtils.toString(this.recCreateTime, this.eiMetadata.getMeta("recCreateTime")));
        map.put("recRevisor", StringUtils.toString(this.recRevisor, this.eiMetadata.getMeta("recRevisor")));
        map.put("recReviseTime", StringUtils.toString(this.recReviseTime, this.eiMetadata.getMeta("recReviseTime")));
        // archiveFlag is paired with a column of length 1.
        map.put("archiveFlag", StringUtils.toString(this.archiveFlag, this.eiMetadata.getMeta("archiveFlag")));
        // The keys match the ones fromMap reads, so this map can be passed to fromMap on another
        // instance.
        return map;
    }

}
