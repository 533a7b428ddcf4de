/*
 * Holds one row of thirteen columns keyed by seqTypeId and converts it to and from a string-keyed
 * Map. The constructor calls initMetaData, which registers one EiColumn per field in the inherited
 * eiMetadata. toMap later looks those columns up by name to format each value. fromMap and toMap
 * use the same thirteen keys, so a map built by toMap can be passed back to fromMap. Every field
 * starts non-null: strings hold a single space and numbers hold zero.
 */
package com.renrirex.iplat4j.ed.md.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.NumberUtils;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Each private field, each EiColumn name and each map key share one spelling. Renaming a column
 * means changing the field's metadata entry, its fromMap line and its toMap line together;
 * otherwise eiMetadata.getMeta in toMap is asked for a name that was never registered.
 */
public class EDMDM2 extends DaoEPBase{

    /**
     * Declared as Long, while its metadata gives numeric type "N", scale 0 and field length 11.
     * fromMap parses it with NumberUtils.toLong, not toInteger, to match this type.
     */
    private Long      accsetNo                       = new Long(0);


    /**
     * This is the only column that initMetaData marks as primary key. Its metadata field length is
     * 20.
     */
    private String      seqTypeId                    = " ";


    /**
     * This field, seqLmt, subidLmtLen and isLinked are Integers declared numeric with scale 0.
     * Their metadata lengths are 2, 2, 3 and 1 digits.
     */
    private Integer     seqSubsecs                   = new Integer(0);


    /**
     * A one-character string column, so its metadata declares field length 1 and leaves the type
     * unset.
     */
    private String  dateCycle                        = " ";
    

    private Integer     seqLmt                       = new Integer(0);


    private Integer     subidLmtLen                  = new Integer(0);


    /**
     * The widest column: its metadata allows 512 characters.
     */
    private String  remark                           = " ";


    private String      recCreator                   = " ";


    /**
     * Kept as a String, not a date type; its metadata length is 17 characters, the same as
     * recReviseTime.
     */
    private String      recCreateTime                = " ";


    private String      recRevisor                   = " ";


    private String      recReviseTime                = " ";


    private String  archiveFlag                      = " ";
    

    /**
     * An Integer with metadata length 1, unlike archiveFlag, which is a one-character String.
     */
    private Integer     isLinked                     = new Integer(0);


    /**
     * Java finishes DaoEPBase's construction, including its field initializers, before
     * initMetaData runs. So eiMetadata has been set up by the parent before columns are added to
     * it.
     */
    public EDMDM2() {
        super();
        initMetaData();
    }

    /**
     * One EiColumn variable is reused: each block creates a column, sets its properties and adds
     * it before the next new EiColumn replaces the reference. The setters only have effect if they
     * run before addMeta, so keep that order inside each block.
     */
    public void initMetaData() {
        EiColumn eiColumn;
        // Numeric columns get setType("N") with scale 0. Columns without setType keep whatever
        // type EiColumn assigns by default.
        eiColumn = new EiColumn("accsetNo");
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(11);
        eiColumn.setDescName("帐套序号");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("seqTypeId");
        // Only seqTypeId gets setPrimaryKey(true); no other column in this class calls it.
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("序列号类型ID");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("seqSubsecs");
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(2);
        eiColumn.setDescName("序列号分段数");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("dateCycle");
        eiColumn.setFieldLength(1);
        eiColumn.setDescName("日期循环级别");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("seqLmt");
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(2);
        eiColumn.setDescName("序列号长度限制");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("subidLmtLen");
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(3);
        eiColumn.setDescName("子项长度限制");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("remark");
        eiColumn.setFieldLength(512);
        eiColumn.setDescName("备注");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("recCreator");
        eiColumn.setFieldLength(16);
        eiColumn.setDescName("创建人");
        eiMetadata.addMeta(eiColumn);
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
        eiColumn = new EiColumn("isLinked");
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(1);
        eiColumn.setDescName("是否连号");
        eiMetadata.addMeta(eiColumn);
    }

    public Long getAccsetNo(){
        return accsetNo;
    }

    public void setAccsetNo( Long accsetNo ){
        this.accsetNo = accsetNo;
    }

    public String getSeqTypeId(){
        return seqTypeId;
    }

    public void setSeqTypeId( String seqTypeId ){
        this.seqTypeId = seqTypeId;
    }

    public Integer getSeqSubsecs(){
        return seqSubsecs;
    }

    public void setSeqSubsecs( Integer seqSubsecs ){
        this.seqSubsecs = seqSubsecs;
    }

    public String getDateCycle(){
        return dateCycle;
    }

    public void setDateCycle( String dateCycle ){
        this.dateCycle = dateCycle;
    }

    public Integer getSeqLmt(){
        return seqLmt;
    }

    public void setSeqLmt( Integer seqLmt ){
        this.seqLmt = seqLmt;
    }

    public Integer getSubidLmtLen(){
        return subidLmtLen;
    }

    public void setSubidLmtLen( Integer subidLmtLen ){
        this.subidLmtLen = subidLmtLen;
    }

    public String getRemark(){
        return remark;
    }

    public void setRemark( String remark ){
        this.remark = remark;
    }

    public String getRecCreator(){
        return recCreator;
    }

    public void setRecCreator( String recCreator ){
        this.recCreator = recCreator;
    }

    public String getRecCreateTime(){
        return recCreateTime;
    }

    public void setRecCreateTime( String recCreateTime ){
        this.recCreateTime = recCreateTime;
    }

    public String getRecRevisor(){
        return recRevisor;
    }

    public void setRecRevisor( String recRevisor ){
        this.recRevisor = recRevisor;
    }

    public String getRecReviseTime(){
        return recReviseTime;
    }

    public void setRecReviseTime( String recReviseTime ){
        this.recReviseTime = recReviseTime;
    }

    public String getArchiveFlag(){
        return archiveFlag;
    }

    public void setArchiveFlag( String archiveFlag ){
        this.archiveFlag = archiveFlag;
    }

    public Integer getIsLinked(){
        return isLinked;
    }

    public void setIsLinked( Integer isLinked ){
        this.isLinked = isLinked;
    }

    /**
     * Calls map.get directly, so a null map throws a NullPointerException. Each raw value is first
     * passed through StringUtils.toString. It is then handed to a NumberUtils parser for numeric
     * fields, or to StringUtils.defaultIfEmpty for text fields, with the field's current value as
     * the second argument. Each setter touches only its own field, so the lines can run in any
     * order.
     */
    public void fromMap( Map map ){
        setAccsetNo(NumberUtils.toLong(StringUtils.toString(map.get("accsetNo")),accsetNo));
        setSeqTypeId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("seqTypeId")),seqTypeId));
        setSeqSubsecs(NumberUtils.toInteger(StringUtils.toString(map.get("seqSubsecs")),seqSubsecs));
        setDateCycle(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("dateCycle")),dateCycle));
        setSeqLmt(NumberUtils.toInteger(StringUtils.toString(map.get("seqLmt")),seqLmt));
        setSubidLmtLen(NumberUtils.toInteger(StringUtils.toString(map.get("subidLmtLen")),subidLmtLen));
        setRemark(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("remark")),remark));
        setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")),recCreator));
        setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")),recCreateTime));
        setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")),recRevisor));
        setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")),recReviseTime));
        setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")),archiveFlag));
        setIsLinked(NumberUtils.toInteger(StringUtils.toString(map.get("isLinked")),isLinked));
    }

    /**
     * Builds a new HashMap on every call, so changes to the returned map do not reach this object.
     * Each value is the result of StringUtils.toString(value, column), so the column metadata
     * registered in initMetaData is passed along with every field.
     */
    public Map toMap() {
        Map map = new HashMap();
        map.put("accsetNo" , StringUtils.toString(accsetNo,eiMetadata.getMeta("accsetNo")));
        map.put("seqTypeId" , StringUtils.toString(seqTypeId,eiMetadata.getMeta("seqTypeId")));
        map.put("seqSubsecs" , StringUtils.toString(seqSubsecs,eiMetadata.getMeta("seqSubsecs")));
        map.put("dateCycle" , StringUtils.toString(dateCycle,eiMetadata.getMeta("dateCycle")));
        map.put("seqLmt" , StringUtils.toString(seqLmt,eiMetadata.getMeta("seqLmt")));
        map.put("subidLmtLen" , StringUtils.toString(subidLmtLen,eiMetadata.getMeta("subidLmtLen")));
        map.put("remark" , StringUtils.toString(remark,eiMetadata.getMeta("remark")));
        map.put("recCreator" , StringUtils.toString(recCreator,eiMetadata.getMeta("recCreator")));
        map.put("recCreateTime" , StringUtils.toString(recCreateTime,eiMetadata.getMeta("recCreateTime")));
        map.put("recRevisor" , StringUtils.toString(recRevisor,eiMetadata.getMeta("recRevisor")));
        map.put("recReviseTime" , StringUtils.toString(recReviseTime,eiMetadata.getMeta("recReviseTime")));
        map.put("archiveFlag" , StringUtils.toString(archiveFlag,eiMetadata.getMeta("archiveFlag")));
        map.put("isLinked" , StringUtils.toString(isLinked,eiMetadata.getMeta("isLinked")));
        return map;
    }
}
