/*
 * Holds one row of the TEDMDM2 sequence-number definition table as typed fields and registers its
 * thirteen columns with the platform. Its primary key is made of two columns, accsetNo and
 * seqTypeId, and it stores one Long, four Integer and eight text columns. The constructor fills
 * the inherited eiMetadata, which toMap needs because it fetches each column by key while
 * converting. fromMap parses the Long column with NumberUtils.toLong, the four Integer columns
 * with NumberUtils.toInteger, and copies the text columns, while toMap writes all thirteen back
 * out as text. Keys must stay identical across the fields, initMetaData, fromMap and toMap.
 */
package com.renrirex.iplat4j.ed.md.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.NumberUtils;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 序列号定义 (TEDMDM2)
 */
public class Tedmdm2 extends DaoEPBase {

	/**
	 * Numeric fields start at 0 and text fields at a single space, and these starting values serve
	 * as fromMap's fallbacks on a fresh instance.
	 */
	private Long accsetNo = Long.valueOf(0);	// 帐套序号
	private String seqTypeId = " ";	// 序列号类型ID
	private Integer seqSubsecs = Integer.valueOf(0);	// 序列号分段数
	private String dateCycle = " ";	// 日期循环级别
	private Integer seqLmt = Integer.valueOf(0);	// 序列号长度限制
	private Integer subidLmtLen = Integer.valueOf(0);	// 子项长度限制
	private Integer isLinked = Integer.valueOf(0);	// 是否连号
	private String remark = " ";	// 备注
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * toMap relies on the columns this call registers, so the constructor is what makes a new
	 * instance convertible.
	 */
	public Tedmdm2() {
		initMetaData();
	}

	/**
	 * Both accsetNo and seqTypeId set the primary-key flag, so a row is identified by the pair
	 * rather than by either one alone. accsetNo is declared as an 11-digit number, while seqTypeId
	 * is text of length 20.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("accsetNo");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(11);
		eiColumn.setDescName("帐套序号");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("seqTypeId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("序列号类型ID");
		eiMetadata.addMeta(eiColumn);

		// seqSubsecs and seqLmt are declared two digits long and subidLmtLen three, so the
		// declared ranges are 0 to 99 and 0 to 999; the Integer setters do not check these limits.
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

		// isLinked is declared as a one-digit number and held as an Integer, not a Boolean.
		eiColumn = new EiColumn("isLinked");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("是否连号");
		eiMetadata.addMeta(eiColumn);

		// remark is declared 512 characters long, the widest column in this table.
		eiColumn = new EiColumn("remark");
		eiColumn.setFieldLength(512);
		eiColumn.setDescName("备注");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时刻");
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
	}

	public Long getAccsetNo() {
		return this.accsetNo;
	}

	public void setAccsetNo(Long accsetNo) {
		this.accsetNo = accsetNo;
	}

	public String getSeqTypeId() {
		return this.seqTypeId;
	}

	public void setSeqTypeId(String seqTypeId) {
		this.seqTypeId = seqTypeId;
	}

	public Integer getSeqSubsecs() {
		return this.seqSubsecs;
	}

	public void setSeqSubsecs(Integer seqSubsecs) {
		this.seqSubsecs = seqSubsecs;
	}

	public String getDateCycle() {
		return this.dateCycle;
	}

	public void setDateCycle(String dateCycle) {
		this.dateCycle = dateCycle;
	}

	public Integer getSeqLmt() {
		return this.seqLmt;
	}

	public void setSeqLmt(Integer seqLmt) {
		this.seqLmt = seqLmt;
	}

	public Integer getSubidLmtLen() {
		return this.subidLmtLen;
	}

	public void setSubidLmtLen(Integer subidLmtLen) {
		this.subidLmtLen = subidLmtLen;
	}

	public Integer getIsLinked() {
		return this.isLinked;
	}

	public void setIsLinked(Integer isLinked) {
		this.isLinked = isLinked;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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
		return this.archiveFlag;
	}

	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	/**
	 * Each map value is turned into text. accsetNo then goes through NumberUtils.toLong, the four
	 * Integer fields go through NumberUtils.toInteger, and the text fields go through
	 * defaultIfEmpty, always with the field's present value as the fallback argument. For example,
	 * a map whose seqLmt entry is the Integer 8 is first converted to the text "8", then toInteger
	 * receives "8" and the current seqLmt, and the field becomes 8.
	 */
	public void fromMap(Map map) {
		setAccsetNo(NumberUtils.toLong(StringUtils.toString(map.get("accsetNo")), accsetNo));
		setSeqTypeId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("seqTypeId")), seqTypeId));
		// Integer columns use toInteger rather than toLong so that the result fits the Integer
		// setter.
		setSeqSubsecs(NumberUtils.toInteger(StringUtils.toString(map.get("seqSubsecs")), seqSubsecs));
		setDateCycle(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("dateCycle")), dateCycle));
		setSeqLmt(NumberUtils.toInteger(StringUtils.toString(map.get("seqLmt")), seqLmt));
		setSubidLmtLen(NumberUtils.toInteger(StringUtils.toString(map.get("subidLmtLen")), subidLmtLen));
		setIsLinked(NumberUtils.toInteger(StringUtils.toString(map.get("isLinked")), isLinked));
		setRemark(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("remark")), remark));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * A fresh map is built on each call, and every value is converted with its column's metadata,
	 * including the four Integer fields. The key names are the thirteen registered in
	 * initMetaData, so the map can be passed straight back to fromMap.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("accsetNo", StringUtils.toString(accsetNo, eiMetadata.getMeta("accsetNo")));
		map.put("seqTypeId", StringUtils.toString(seqTypeId, eiMetadata.getMeta("seqTypeId")));
		map.put("seqSubsecs", StringUtils.toString(seqSubsecs, eiMetadata.getMeta("seqSubsecs")));
		map.put("dateCycle", StringUtils.toString(dateCycle, eiMetadata.getMeta("dateCycle")));
		map.put("seqLmt", StringUtils.toString(seqLmt, eiMetadata.getMeta("seqLmt")));
		map.put("subidLmtLen", StringUtils.toString(subidLmtLen, eiMetadata.getMeta("subidLmtLen")));
		map.put("isLinked", StringUtils.toString(isLinked, eiMetadata.getMeta("isLinked")));
		map.put("remark", StringUtils.toString(remark, eiMetadata.getMeta("remark")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
