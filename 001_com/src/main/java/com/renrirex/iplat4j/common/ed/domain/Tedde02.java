/*
 * Holds one row of control-property data as typed fields and converts it to and from string-keyed
 * maps. The constructor registers a column description for each of the sixteen fields in the
 * inherited eiMetadata. toMap later looks those descriptions up by the same names to format each
 * value. fromMap reads the same keys and writes through the setters, handing each conversion the
 * field's current value as the fallback argument. A field therefore has to be added or renamed
 * consistently in initMetaData, fromMap and toMap, because the key strings are repeated in all
 * three.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends DaoEPBase, whose eiMetadata field is filled by initMetaData and read back by toMap.
 */
public class Tedde02 extends DaoEPBase{
    /**
     * Text fields start as a single space rather than null, so a new instance already has a
     * non-null value for every text column and a non-null fallback for fromMap.
     */
    private String recCreator = " ";	//记录创建责任者
    private String recCreateTime = " ";	//记录创建时间
    private String recRevisor = " ";	//记录修改责任者
    private String recReviseTime = " ";	//记录修改时刻
    private String archiveFlag = " ";	//归档标记
    /**
     * Numeric fields start at zero; propId is the only Long, paired with the length-20 key column
     * declared in initMetaData, while the other numbers are Integer.
     */
    private Long propId = new Long(0);	//控件属性ID
    private String compEname = " ";	//控件英文名
    private Integer seqId = new Integer(0);	//序号
    private String propEname = " ";	//属性英文名
    private String propCname = " ";	//属性中文名
    private Integer propType = new Integer(0);	//属性类别
    private String descInfo = " ";	//描述
    private String propDefaultValue = " ";	//属性默认值
    private String propEnum = " ";	//属性枚举值
    private Integer propIsneed = new Integer(0);	//是否必填
    private Integer propGroup = new Integer(0);	//属性分组

    /*
     * 初始化数据列信息
     */
    public void initMetaData() {
        // Registers one EiColumn per field, in field order; each name string must equal the key
        // used in fromMap and toMap, since toMap fetches the column back with eiMetadata.getMeta
        // by that name. Columns that never call setType, such as this one, keep EiColumn's default
        // type; only the five numeric fields set type "N".
        EiColumn eiColumn = new EiColumn("recCreator");
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("记录创建责任者");
        eiMetadata.addMeta(eiColumn);
        // Both time columns are declared as 14-character text columns, not numeric ones.
        eiColumn = new EiColumn("recCreateTime");
        eiColumn.setFieldLength(14);
        eiColumn.setDescName("记录创建时间");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("recRevisor");
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("记录修改责任者");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("recReviseTime");
        eiColumn.setFieldLength(14);
        eiColumn.setDescName("记录修改时刻");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("archiveFlag");
        eiColumn.setFieldLength(1);
        eiColumn.setDescName("归档标记");
        eiMetadata.addMeta(eiColumn);
        // propId is the only column marked as primary key in this class, so it alone identifies a
        // row; at length 20 with scale 0 it is also the widest numeric column here, against 5 for
        // seqId and 2 or 3 for the others.
        eiColumn = new EiColumn("propId");
        eiColumn.setPrimaryKey(true);
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("控件属性ID");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("compEname");
        eiColumn.setFieldLength(50);
        eiColumn.setDescName("控件英文名");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("seqId");
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(5);
        eiColumn.setDescName("序号");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("propEname");
        eiColumn.setFieldLength(50);
        eiColumn.setDescName("属性英文名");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("propCname");
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("属性中文名");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("propType");
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(2);
        eiColumn.setDescName("属性类别");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("descInfo");
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("描述");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("propDefaultValue");
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("属性默认值");
        eiMetadata.addMeta(eiColumn);
        // propEnum gets length 1000, the longest column in the class, while the other free-text
        // columns stop at 256.
        eiColumn = new EiColumn("propEnum");
        eiColumn.setFieldLength(1000);
        eiColumn.setDescName("属性枚举值");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("propIsneed");
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(2);
        eiColumn.setDescName("是否必填");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("propGroup");
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(3);
        eiColumn.setDescName("属性分组");
        eiMetadata.addMeta(eiColumn);
    }

    /**
     * Runs initMetaData after the base constructor, so every new instance adds its columns to the
     * inherited eiMetadata and toMap can find them without a separate setup call.
     */
    public Tedde02(){
        super();
        initMetaData();

    }
    //记录创建责任者
    public String getRecCreator(){
        return recCreator;
    }

    /**
     * Setters store the value exactly as given, with no null, trimming or length checks; the
     * lengths declared in initMetaData are not enforced here.
     */
    public void setRecCreator(String value) {
        this.recCreator = value;
    }	//记录创建时间
    public String getRecCreateTime(){
        return recCreateTime;
    }

    public void setRecCreateTime(String value) {
        this.recCreateTime = value;
    }	//记录修改责任者
    public String getRecRevisor(){
        return recRevisor;
    }

    public void setRecRevisor(String value) {
        this.recRevisor = value;
    }	//记录修改时刻
    public String getRecReviseTime(){
        return recReviseTime;
    }

    public void setRecReviseTime(String value) {
        this.recReviseTime = value;
    }	//归档标记
    public String getArchiveFlag(){
        return archiveFlag;
    }

    public void setArchiveFlag(String value) {
        this.archiveFlag = value;
    }	//控件属性ID
    public Long getPropId(){
        return propId;
    }

    /**
     * Replaces the key value; a new instance holds 0 here until one is assigned directly or
     * through fromMap.
     */
    public void setPropId(Long value) {
        this.propId = value;
    }	//控件英文名
    public String getCompEname(){
        return compEname;
    }

    public void setCompEname(String value) {
        this.compEname = value;
    }	//序号
    public Integer getSeqId(){
        return seqId;
    }

    public void setSeqId(Integer value) {
        this.seqId = value;
    }	//属性英文名
    public String getPropEname(){
        return propEname;
    }

    public void setPropEname(String value) {
        this.propEname = value;
    }	//属性中文名
    public String getPropCname(){
        return propCname;
    }

    public void setPropCname(String value) {
        this.propCname = value;
    }	//属性类别
    public Integer getPropType(){
        return propType;
    }

    public void setPropType(Integer value) {
        this.propType = value;
    }	//描述
    public String getDescInfo(){
        return descInfo;
    }

    public void setDescInfo(String value) {
        this.descInfo = value;
    }	//属性默认值
    public String getPropDefaultValue(){
        return propDefaultValue;
    }

    public void setPropDefaultValue(String value) {
        this.propDefaultValue = value;
    }	//属性枚举值
    public String getPropEnum(){
        return propEnum;
    }

    public void setPropEnum(String value) {
        this.propEnum = value;
    }	//是否必填
    public Integer getPropIsneed(){
        return propIsneed;
    }

    public void setPropIsneed(Integer value) {
        this.propIsneed = value;
    }	//属性分组
    public Integer getPropGroup(){
        return propGroup;
    }

    public void setPropGroup(Integer value) {
        this.propGroup = value;
    }

    /**
     * Overlays values from the map onto this object rather than replacing it wholesale. Each key's
     * value is first turned into a string, then passed with the field's current value as the
     * second argument to StringUtils.defaultIfEmpty for text fields, or to NumberUtils.toLong or
     * toInteger for numeric ones. Because the fallback is whatever the field holds at call time,
     * the result depends on the object's prior state as well as on the map. For example, on a new
     * instance a map without "seqId" gives toInteger that key's converted value plus the fallback
     * 0.
     */
    public void fromMap(Map map){
        setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")),recCreator));	//记录创建责任者
        setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")),recCreateTime));	//记录创建时间
        setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")),recRevisor));	//记录修改责任者
        setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")),recReviseTime));	//记录修改时刻
        setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")),archiveFlag));	//归档标记
        // propId is the only field converted through NumberUtils.toLong; the other four numbers
        // use toInteger, each with its own current value as fallback.
        setPropId(NumberUtils.toLong(StringUtils.toString(map.get("propId")),propId));	//控件属性ID
        setCompEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("compEname")),compEname));	//控件英文名
        setSeqId(NumberUtils.toInteger(StringUtils.toString(map.get("seqId")),seqId));	//序号
        setPropEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEname")),propEname));	//属性英文名
        setPropCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propCname")),propCname));	//属性中文名
        setPropType(NumberUtils.toInteger(StringUtils.toString(map.get("propType")),propType));	//属性类别
        setDescInfo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("descInfo")),descInfo));	//描述
        setPropDefaultValue(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propDefaultValue")),propDefaultValue));	//属性默认值
        setPropEnum(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEnum")),propEnum));	//属性枚举值
        setPropIsneed(NumberUtils.toInteger(StringUtils.toString(map.get("propIsneed")),propIsneed));	//是否必填
        setPropGroup(NumberUtils.toInteger(StringUtils.toString(map.get("propGroup")),propGroup));	//属性分组

    }
    /**
     * Builds a new HashMap with one entry per field, under the same keys fromMap reads. Each value
     * is produced by StringUtils.toString from the field together with the EiColumn registered
     * under that name, so a column missing from initMetaData would reach the call as whatever
     * getMeta returns for an unknown name. The map is rebuilt on every call, and changing its
     * entries does not alter this object's fields.
     */
    public Map toMap(){
        Map map = new HashMap();
        map.put("recCreator", StringUtils.toString(recCreator,eiMetadata.getMeta("recCreator")));	//记录创建责任者
        map.put("recCreateTime", StringUtils.toString(recCreateTime,eiMetadata.getMeta("recCreateTime")));	//记录创建时间
        map.put("recRevisor", StringUtils.toString(recRevisor,eiMetadata.getMeta("recRevisor")));	//记录修改责任者
        map.put("recReviseTime", StringUtils.toString(recReviseTime,eiMetadata.getMeta("recReviseTime")));	//记录修改时刻
        map.put("archiveFlag", StringUtils.toString(archiveFlag,eiMetadata.getMeta("archiveFlag")));	//归档标记
        // Numeric fields go through the same StringUtils.toString call as text fields; what sets
        // them apart is only the EiColumn handed in, whose type is "N" with scale 0.
        map.put("propId", StringUtils.toString(propId,eiMetadata.getMeta("propId")));	//控件属性ID
        map.put("compEname", StringUtils.toString(compEname,eiMetadata.getMeta("compEname")));	//控件英文名
        map.put("seqId", StringUtils.toString(seqId,eiMetadata.getMeta("seqId")));	//序号
        map.put("propEname", StringUtils.toString(propEname,eiMetadata.getMeta("propEname")));	//属性英文名
        map.put("propCname", StringUtils.toString(propCname,eiMetadata.getMeta("propCname")));	//属性中文名
        map.put("propType", StringUtils.toString(propType,eiMetadata.getMeta("propType")));	//属性类别
        map.put("descInfo", StringUtils.toString(descInfo,eiMetadata.getMeta("descInfo")));	//描述
        map.put("propDefaultValue", StringUtils.toString(propDefaultValue,eiMetadata.getMeta("propDefaultValue")));	//属性默认值
        map.put("propEnum", StringUtils.toString(propEnum,eiMetadata.getMeta("propEnum")));	//属性枚举值
        map.put("propIsneed", StringUtils.toString(propIsneed,eiMetadata.getMeta("propIsneed")));	//是否必填
        map.put("propGroup", StringUtils.toString(propGroup,eiMetadata.getMeta("propGroup")));	//属性分组

        return map;
    }


}
