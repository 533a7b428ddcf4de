package com.renrirex.iplat4j.ed.md.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.NumberUtils;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Data object for one row of a table keyed by seqTypeId together with subsecSeq, which are the two
 * columns flagged as primary key below. Strings start as a single space and integers as zero, so
 * toMap never sees null for an unset field.
 */
public class Tedmdm3 extends DaoEPBase {

	private String seqTypeId = " ";
	private Integer subsecSeq = new Integer(0);
	private String subsecName = " ";
	private String subsecType = " ";
	private String subsecContent = " ";
	private Integer subsecLen = new Integer(0);
	private String dateFormat = " ";
	private String recCreator = " ";
	private String recCreateTime = " ";
	private String recRevisor = " ";
	private String recReviseTime = " ";
	private String archiveFlag = " ";

	public Tedmdm3() {
		// toMap looks up each column's metadata by name, so the metadata must be registered before
		// any conversion runs.
		initMetaData();
	}

	/**
	 * Registers one column per field. The names must match the field names, the map keys in
	 * fromMap and the lookups in toMap exactly. A name that differs in one place drops that column
	 * from the conversion.
	 */
	public void initMetaData() {

		// First half of the composite primary key. Limited to 3 characters.
		EiColumn col = new EiColumn("seqTypeId");
		col.setPrimaryKey(true);
		col.setFieldLength(3);
		col.setDescName("序列号类型ID");
		eiMetadata.addMeta(col);

		// Second half of the composite primary key. It is numeric with scale 0 and length 2, so it
		// holds a whole number of at most two digits.
		col = new EiColumn("subsecSeq");
		col.setPrimaryKey(true);
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(2);
		col.setDescName("分段序号");
		eiMetadata.addMeta(col);

		col = new EiColumn("subsecName");
		col.setFieldLength(20);
		col.setDescName("分段名称");
		eiMetadata.addMeta(col);

		col = new EiColumn("subsecType");
		col.setFieldLength(2);
		col.setDescName("分段类型");
		eiMetadata.addMeta(col);

		col = new EiColumn("subsecContent");
		col.setFieldLength(20);
		col.setDescName("定义内容");
		eiMetadata.addMeta(col);

		// Numeric with scale 0 and length 2, the same shape as subsecSeq.
		col = new EiColumn("subsecLen");
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(2);
		col.setDescName("分段长度");
		eiMetadata.addMeta(col);

		col = new EiColumn("dateFormat");
		col.setFieldLength(40);
		col.setDescName("日期格式");
		eiMetadata.addMeta(col);

		col = new EiColumn("recCreator");
		col.setFieldLength(10);
		col.setDescName("记录创建者");
		eiMetadata.addMeta(col);

		col = new EiColumn("recCreateTime");
		col.setFieldLength(14);
		col.setDescName("记录创建时间");
		eiMetadata.addMeta(col);

		col = new EiColumn("recRevisor");
		col.setFieldLength(10);
		col.setDescName("记录修改人员");
		eiMetadata.addMeta(col);

		col = new EiColumn("recReviseTime");
		col.setFieldLength(14);
		col.setDescName("记录修改时间");
		eiMetadata.addMeta(col);

		col = new EiColumn("archiveFlag");
		col.setFieldLength(1);
		col.setDescName("归档标记");
		eiMetadata.addMeta(col);

	}

	/**
	 * Getter method for seqTypeId
	 * 
	 * @return the seqTypeId
	 */
	public String getSeqTypeId() {
		return seqTypeId;
	}

	/**
	 * Setter method for seqTypeId
	 * 
	 * @param seqTypeId
	 *            the seqTypeId to set
	 */
	public void setSeqTypeId(String seqTypeId) {
		this.seqTypeId = seqTypeId;
	}

	/**
	 * Getter method for subsecSeq
	 * 
	 * @return the subsecSeq
	 */
	public Integer getSubsecSeq() {
		return subsecSeq;
	}

	/**
	 * Setter method for subsecSeq
	 * 
	 * @param subsecSeq
	 *            the subsecSeq to set
	 */
	public void setSubsecSeq(Integer subsecSeq) {
		this.subsecSeq = subsecSeq;
	}

	/**
	 * Getter method for subsecName
	 * 
	 * @return the subsecName
	 */
	public String getSubsecName() {
		return subsecName;
	}

	/**
	 * Setter method for subsecName
	 * 
	 * @param subsecName
	 *            the subsecName to set
	 */
	public void setSubsecName(String subsecName) {
		this.subsecName = subsecName;
	}

	/**
	 * Getter method for subsecType
	 * 
	 * @return the subsecType
	 */
	public String getSubsecType() {
		return subsecType;
	}

	/**
	 * Setter method for subsecType
	 * 
	 * @param subsecType
	 *            the subsecType to set
	 */
	public void setSubsecType(String subsecType) {
		this.subsecType = subsecType;
	}

	/**
	 * Getter method for subsecContent
	 * 
	 * @return the subsecContent
	 */
	public String getSubsecContent() {
		return subsecContent;
	}

	/**
	 * Setter method for subsecContent
	 * 
	 * @param subsecContent
	 *            the subsecContent to set
	 */
	public void setSubsecContent(String subsecContent) {
		this.subsecContent = subsecContent;
	}

	/**
	 * Getter method for subsecLen
	 * 
	 * @return the subsecLen
	 */
	public Integer getSubsecLen() {
		return subsecLen;
	}

	/**
	 * Setter method for subsecLen
	 * 
	 * @param subsecLen
	 *            the subsecLen to set
	 */
	public void setSubsecLen(Integer subsecLen) {
		this.subsecLen = subsecLen;
	}

	/**
	 * Getter method for dateFormat
	 * 
	 * @return the dateFormat
	 */
	public String getDateFormat() {
		return dateFormat;
	}

	/**
	 * Setter method for dateFormat
	 * 
	 * @param dateFormat
	 *            the dateFormat to set
	 */
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	/**
	 * Getter method for recCreator
	 * 
	 * @return the recCreator
	 */
	public String getRecCreator() {
		return recCreator;
	}

	/**
	 * Setter method for recCreator
	 * 
	 * @param recCreator
	 *            the recCreator to set
	 */
	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	/**
	 * Getter method for recCreateTime
	 * 
	 * @return the recCreateTime
	 */
	public String getRecCreateTime() {
		return recCreateTime;
	}

	/**
	 * Setter method for recCreateTime
	 * 
	 * @param recCreateTime
	 *            the recCreateTime to set
	 */
	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	/**
	 * Getter method for recRevisor
	 * 
	 * @return the recRevisor
	 */
	public String getRecRevisor() {
		return recRevisor;
	}

	/**
	 * Setter method for recRevisor
	 * 
	 * @param recRevisor
	 *            the recRevisor to set
	 */
	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	/**
	 * Getter method for recReviseTime
	 * 
	 * @return the recReviseTime
	 */
	public String getRecReviseTime() {
		return recReviseTime;
	}

	/**
	 * Setter method for recReviseTime
	 * 
	 * @param recReviseTime
	 *            the recReviseTime to set
	 */
	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	/**
	 * Getter method for archiveFlag
	 * 
	 * @return the archiveFlag
	 */
	public String getArchiveFlag() {
		return archiveFlag;
	}

	/**
	 * Setter method for archiveFlag
	 * 
	 * @param archiveFlag
	 *            the archiveFlag to set
	 */
	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	/**
	 * Copies values from a row map. When a key is missing or its value converts to empty, the
	 * field keeps its current value: the initial " " or 0, or whatever was set earlier. Calling
	 * this twice with partial maps therefore merges them rather than resetting fields.
	 */
	public void fromMap(Map row) {

		setSeqTypeId(StringUtils.defaultIfEmpty(StringUtils.toString(row.get("seqTypeId")), this.seqTypeId));
		// Numeric columns arrive as strings or numbers. They are converted through their string
		// form, with the current value passed as the fallback.
		setSubsecSeq(NumberUtils.toInteger(StringUtils.toString(row.get("subsecSeq")), this.subsecSeq));
		setSubsecName(StringUtils.defaultIfEmpty(StringUtils.toString(row.get("subsecName")), this.subsecName));
		setSubsecType(StringUtils.defaultIfEmpty(StringUtils.toString(row.get("subsecType")), this.subsecType));
		setSubsecContent(StringUtils.defaultIfEmpty(StringUtils.toString(row.get("subsecContent")), this.subsecContent));
		setSubsecLen(NumberUtils.toInteger(StringUtils.toString(row.get("subsecLen")), this.subsecLen));
		setDateFormat(StringUtils.defaultIfEmpty(StringUtils.toString(row.get("dateFormat")), this.dateFormat));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(row.get("recCreator")), this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(row.get("recCreateTime")), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(row.get("recRevisor")), this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(row.get("recReviseTime")), this.recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(row.get("archiveFlag")), this.archiveFlag));

	}

	/**
	 * Builds a new map on every call. Each value is formatted according to its column's metadata,
	 * so a column missing from initMetaData has no format to use here.
	 */
	public Map toMap() {

		Map row = new HashMap();

		row.put("seqTypeId", StringUtils.toString(seqTypeId, eiMetadata.getMeta("seqTypeId")));
		row.put("subsecSeq", StringUtils.toString(subsecSeq, eiMetadata.getMeta("subsecSeq")));
		row.put("subsecName", StringUtils.toString(subsecName, eiMetadata.getMeta("subsecName")));
		row.put("subsecType", StringUtils.toString(subsecType, eiMetadata.getMeta("subsecType")));
		row.put("subsecContent", StringUtils.toString(subsecContent, eiMetadata.getMeta("subsecContent")));
		row.put("subsecLen", StringUtils.toString(subsecLen, eiMetadata.getMeta("subsecLen")));
		row.put("dateFormat", StringUtils.toString(dateFormat, eiMetadata.getMeta("dateFormat")));
		row.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		row.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		row.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		row.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		row.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return row;
	}
}
