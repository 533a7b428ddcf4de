/*
 * Holds one row of twelve columns and converts it to and from a string-keyed Map. The row is
 * identified by seqTypeId together with subsecSeq. The constructor registers every column's
 * metadata in the inherited eiMetadata through initMetaData. toMap then fetches each column by
 * name to format its value, and fromMap reads the same keys back. Fields start as single-space
 * strings or zero Integers, so a fresh object has no null values.
 */
package com.renrirex.iplat4j.ed.md.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.NumberUtils;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Field names, EiColumn names and map keys are spelled identically. fromMap and toMap look columns
 * up by those strings, so renaming one field requires editing all three places in this file.
 */
public class EDMDM3 extends DaoEPBase{

    /**
     * First part of the composite key; its metadata declares field length 3 here.
     */
    private String      seqTypeId                    = " ";
    

    /**
     * Second primary-key column. It is numeric with scale 0 and two digits, so any value from 0 to
     * 99 fits the declared length.
     */
    private Integer     subsecSeq                    = new Integer(0);


    private String      subsecName                   = " ";


    /**
     * A two-character text column; its type is left unset in the metadata, so it is treated as a
     * string, unlike subsecLen.
     */
    private String      subsecType                   = " ";


    private String      subsecContent                = " ";


    /**
     * Numeric with scale 0 and a declared length of 2 digits; fromMap parses it with
     * NumberUtils.toInteger.
     */
    private Integer     subsecLen                    = new Integer(0);


    /**
     * The longest text column in this class, allowed 40 characters by its metadata.
     */
    private String      dateFormat                   = " ";


    /**
     * recCreator and recRevisor allow 16 characters; the two time fields allow 17. All four are
     * Strings.
     */
    private String      recCreator                   = " ";


/**
    *创建时间
    */
    private String      recCreateTime                = " ";


    private String      recRevisor                   = " ";


    private String      recReviseTime                = " ";


    /**
     * A one-character text column with a single-space default.
     */
    private String      archiveFlag                  = " ";
    

    /**
     * The parent constructor completes first, so eiMetadata is ready when initMetaData adds
     * columns to it.
     */
    public EDMDM3() {
        super();
        initMetaData();
    }

    /**
     * Two columns call setPrimaryKey(true): seqTypeId and subsecSeq. Each block must finish its
     * setters before eiMetadata.addMeta, because the shared eiColumn variable is reassigned by the
     * next block.
     */
    public void initMetaData() {
        EiColumn eiColumn;
        eiColumn = new EiColumn("seqTypeId");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(3);
        eiColumn.setDescName("序列号类型ID");
        eiMetadata.addMeta(eiColumn);
        // Being numeric and part of the key, this column sets primary key, type "N", scale 0 and
        // length 2 before it is added.
        eiColumn = new EiColumn("subsecSeq");
        eiColumn.setPrimaryKey(true);
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(2);
        eiColumn.setDescName("分段序号");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("subsecName");
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("分段名称");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("subsecType");
        eiColumn.setFieldLength(2);
        eiColumn.setDescName("分段类型");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("subsecContent");
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("定义内容");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("subsecLen");
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(2);
        eiColumn.setDescName("分段长度");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("dateFormat");
        eiColumn.setFieldLength(40);
        eiColumn.setDescName("日期格式");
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
    }

    public String getSeqTypeId(){
        return seqTypeId;
    }

    public void setSeqTypeId( String seqTypeId ){
        this.seqTypeId = seqTypeId;
    }

    public Integer getSubsecSeq(){
        return subsecSeq;
    }

    public void setSubsecSeq( Integer subsecSeq ){
        this.subsecSeq = subsecSeq;
    }

    public String getSubsecName(){
        return subsecName;
    }

    public void setSubsecName( String subsecName ){
        this.subsecName = subsecName;
    }

    public String getSubsecType(){
        return subsecType;
    }

    public void setSubsecType( String subsecType ){
        this.subsecType = subsecType;
    }

    public String getSubsecContent(){
        return subsecContent;
    }

    public void setSubsecContent( String subsecContent ){
        this.subsecContent = subsecContent;
    }

    public Integer getSubsecLen(){
        return subsecLen;
    }

    public void setSubsecLen( Integer subsecLen ){
        this.subsecLen = subsecLen;
    }

    public String getDateFormat(){
        return dateFormat;
    }

    public void setDateFormat( String dateFormat ){
        this.dateFormat = dateFormat;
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

    /**
     * A null map fails on the first map.get. Text fields go through StringUtils.defaultIfEmpty and
     * the two Integer fields through NumberUtils.toInteger. In each call the field's current value
     * is the second argument, after the raw entry has been converted with StringUtils.toString.
     */
    public void fromMap( Map map ){
        setSeqTypeId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("seqTypeId")),seqTypeId));
        setSubsecSeq(NumberUtils.toInteger(StringUtils.toString(map.get("subsecSeq")),subsecSeq));
        setSubsecName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("subsecName")),subsecName));
        setSubsecType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("subsecType")),subsecType));
        setSubsecContent(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("subsecContent")),subsecContent));
        setSubsecLen(NumberUtils.toInteger(StringUtils.toString(map.get("subsecLen")),subsecLen));
        setDateFormat(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("dateFormat")),dateFormat));
        setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")),recCreator));
        setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")),recCreateTime));
        setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")),recRevisor));
        setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")),recReviseTime));
        setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")),archiveFlag));
    }

    /**
     * Returns a fresh HashMap holding twelve entries. Each value is formatted by
     * StringUtils.toString using the EiColumn registered under the same key, so a key missing from
     * initMetaData would pass that helper whatever getMeta returns for an unknown name.
     */
    public Map toMap() {
        Map map = new HashMap();
        map.put("seqTypeId" , StringUtils.toString(seqTypeId,eiMetadata.getMeta("seqTypeId")));
        map.put("subsecSeq" , StringUtils.toString(subsecSeq,eiMetadata.getMeta("subsecSeq")));
        map.put("subsecName" , StringUtils.toString(subsecName,eiMetadata.getMeta("subsecName")));
        map.put("subsecType" , StringUtils.toString(subsecType,eiMetadata.getMeta("subsecType")));
        map.put("subsecContent" , StringUtils.toString(subsecContent,eiMetadata.getMeta("subsecContent")));
        map.put("subsecLen" , StringUtils.toString(subsecLen,eiMetadata.getMeta("subsecLen")));
        map.put("dateFormat" , StringUtils.toString(dateFormat,eiMetadata.getMeta("dateFormat")));
        map.put("recCreator" , StringUtils.toString(recCreator,eiMetadata.getMeta("recCreator")));
        map.put("recCreateTime" , StringUtils.toString(recCreateTime,eiMetadata.getMeta("recCreateTime")));
        map.put("recRevisor" , StringUtils.toString(recRevisor,eiMetadata.getMeta("recRevisor")));
        map.put("recReviseTime" , StringUtils.toString(recReviseTime,eiMetadata.getMeta("recReviseTime")));
        map.put("archiveFlag" , StringUtils.toString(archiveFlag,eiMetadata.getMeta("archiveFlag")));
        return map;
    }
}
