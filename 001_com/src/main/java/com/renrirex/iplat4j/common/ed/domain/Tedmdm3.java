/*
 * Holds one record keyed jointly by seqTypeId and subsecSeq, and moves it between a request map
 * and typed fields. The constructor registers column metadata in the inherited eiMetadata and then
 * gives every field a default. fromMap overlays map values onto those fields, and toMap turns each
 * field back into a string using the metadata registered under its name. Map keys, metadata column
 * names and field names are the same twelve strings, so renaming one means renaming it in all
 * three places.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tedmdm3 extends DaoEPBase 
{


	/**
	 * First half of the composite key; its column allows a length of 3.
	 */
	private String seqTypeId;
	/**
	 * Second half of the composite key. It is numeric with scale 0 and length 2, so it holds whole
	 * numbers of up to two digits.
	 */
	private Integer subsecSeq;
	private String subsecName;
	private String subsecType;
	private String subsecContent;
	/**
	 * Numeric with scale 0 and length 2, like subsecSeq, so it holds whole numbers of up to two
	 * digits.
	 */
	private Integer subsecLen;
	private String dateFormat;
	/**
	 * The four rec* fields and archiveFlag are plain strings that nothing in this class fills on
	 * its own; they change only through their setters or fromMap.
	 */
	private String recCreator;
	private String recCreateTime;
	private String recRevisor;
	private String recReviseTime;
	private String archiveFlag;

	/**
	 * Adds one EiColumn per field to the inherited eiMetadata. toMap looks each column up by this
	 * same name, so any name that toMap writes needs a matching column registered here.
	 */
	public void initMetaData(){
		EiColumn eiColumn;

		eiColumn = new EiColumn("seqTypeId");
		// Both seqTypeId and subsecSeq are flagged as primary key, so a row is identified by the
		// pair and not by either column alone.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(3);
		eiColumn.setDescName("序列号类型ID");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("subsecSeq");
		eiColumn.setPrimaryKey(true);
		// Type N with scale 0 marks a numeric column with no decimal places; subsecLen repeats the
		// same three settings.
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
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("记录创建者");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recRevisor");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("记录修改人员");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recReviseTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录修改时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("archiveFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);
	}

	/**
	 * initMetaData runs after super() because it adds columns to eiMetadata, which comes from
	 * DaoEPBase.
	 */
	public Tedmdm3(){
		super();
		initMetaData();


		// Strings start as a single space and integers as 0, so a fresh object has no null fields
		// and fromMap has a non-null fallback for every key.
		this.seqTypeId=" ";

		this.subsecSeq=new Integer(0);

		this.subsecName=" ";

		this.subsecType=" ";

		this.subsecContent=" ";

		this.subsecLen=new Integer(0);

		this.dateFormat=" ";

		this.recCreator=" ";

		this.recCreateTime=" ";

		this.recRevisor=" ";

		this.recReviseTime=" ";
		this.archiveFlag=" ";

	}

	public String getSeqTypeId() {
		return this.seqTypeId;
	}
	public void setSeqTypeId(String seqTypeId) {
		this.seqTypeId = seqTypeId;
	}

	public Integer getSubsecSeq() {
		return this.subsecSeq;
	}
	public void setSubsecSeq(Integer subsecSeq) {
		this.subsecSeq = subsecSeq;
	}

	public String getSubsecName() {
		return this.subsecName;
	}
	public void setSubsecName(String subsecName) {
		this.subsecName = subsecName;
	}

	public String getSubsecType() {
		return this.subsecType;
	}
	public void setSubsecType(String subsecType) {
		this.subsecType = subsecType;
	}

	public String getSubsecContent() {
		return this.subsecContent;
	}
	public void setSubsecContent(String subsecContent) {
		this.subsecContent = subsecContent;
	}

	public Integer getSubsecLen() {
		return this.subsecLen;
	}
	public void setSubsecLen(Integer subsecLen) {
		this.subsecLen = subsecLen;
	}

	public String getDateFormat() {
		return this.dateFormat;
	}
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getRecCreator() {
		return this.recCreator;
	}
	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	public String getRecCreateTime() {
		return this.recCreateTime;
	}
	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	public String getRecRevisor() {
		return this.recRevisor;
	}
	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	public String getRecReviseTime() {
		return this.recReviseTime;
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
	 * Each entry is read under the field's own name and converted with StringUtils.toString. The
	 * field's current value is passed as the fallback, so whatever the converters treat as missing
	 * keeps the existing value instead of resetting it. On a new object, that means a missing key
	 * leaves the constructor default, for example subsecSeq stays 0.
	 */
	public void fromMap(Map requestInfo){
		this.setSeqTypeId( StringUtils.defaultIfEmpty(StringUtils.toString(requestInfo.get("seqTypeId")), this.seqTypeId ));
		// Numeric fields go through NumberUtils.toInteger instead of defaultIfEmpty because the
		// string also has to be parsed into an Integer; the current Integer is again the fallback.
		this.setSubsecSeq( NumberUtils.toInteger(StringUtils.toString(requestInfo.get("subsecSeq")), this.subsecSeq ));
		this.setSubsecName( StringUtils.defaultIfEmpty(StringUtils.toString(requestInfo.get("subsecName")), this.subsecName ));
		this.setSubsecType( StringUtils.defaultIfEmpty(StringUtils.toString(requestInfo.get("subsecType")), this.subsecType ));
		this.setSubsecContent( StringUtils.defaultIfEmpty(StringUtils.toString(requestInfo.get("subsecContent")), this.subsecContent ));
		this.setSubsecLen( NumberUtils.toInteger(StringUtils.toString(requestInfo.get("subsecLen")), this.subsecLen ));
		this.setDateFormat( StringUtils.defaultIfEmpty(StringUtils.toString(requestInfo.get("dateFormat")), this.dateFormat ));
		this.setRecCreator( StringUtils.defaultIfEmpty(StringUtils.toString(requestInfo.get("recCreator")), this.recCreator ));
		this.setRecCreateTime( StringUtils.defaultIfEmpty(StringUtils.toString(requestInfo.get("recCreateTime")), this.recCreateTime ));
		this.setRecRevisor( StringUtils.defaultIfEmpty(StringUtils.toString(requestInfo.get("recRevisor")), this.recRevisor ));
		this.setRecReviseTime( StringUtils.defaultIfEmpty(StringUtils.toString(requestInfo.get("recReviseTime")), this.recReviseTime ));
		this.setArchiveFlag( StringUtils.defaultIfEmpty(StringUtils.toString(requestInfo.get("archiveFlag")),this.archiveFlag ));
	}

	/**
	 * Builds a new HashMap on every call. Each value is formatted by StringUtils.toString together
	 * with the column metadata of the same name, so the output follows the lengths and types set
	 * in initMetaData.
	 */
	public Map toMap(){
		Map responseInfo = new HashMap();
		responseInfo.put("seqTypeId", StringUtils.toString( this.seqTypeId, eiMetadata.getMeta("seqTypeId")));
		responseInfo.put("subsecSeq", StringUtils.toString( this.subsecSeq, eiMetadata.getMeta("subsecSeq")));
		responseInfo.put("subsecName", StringUtils.toString( this.subsecName, eiMetadata.getMeta("subsecName")));
		responseInfo.put("subsecType", StringUtils.toString( this.subsecType, eiMetadata.getMeta("subsecType")));
		responseInfo.put("subsecContent", StringUtils.toString( this.subsecContent, eiMetadata.getMeta("subsecContent")));
		responseInfo.put("subsecLen", StringUtils.toString( this.subsecLen, eiMetadata.getMeta("subsecLen")));
		responseInfo.put("dateFormat", StringUtils.toString( this.dateFormat, eiMetadata.getMeta("dateFormat")));
		responseInfo.put("recCreator", StringUtils.toString( this.recCreator, eiMetadata.getMeta("recCreator")));
		responseInfo.put("recCreateTime", StringUtils.toString( this.recCreateTime, eiMetadata.getMeta("recCreateTime")));
		responseInfo.put("recRevisor", StringUtils.toString( this.recRevisor, eiMetadata.getMeta("recRevisor")));
		responseInfo.put("recReviseTime", StringUtils.toString( this.recReviseTime, eiMetadata.getMeta("recReviseTime")));
		responseInfo.put("archiveFlag", StringUtils.toString( this.archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return responseInfo;
	}

}
