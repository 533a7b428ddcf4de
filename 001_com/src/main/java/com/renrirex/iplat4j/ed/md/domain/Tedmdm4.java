/*
 * Holds one row whose key combines account-set number, sequence type ID, prefix and date period,
 * plus the current sequence number and record audit columns. The constructor runs initMetaData,
 * which registers one EiColumn per field in the inherited eiMetadata. toMap later looks each
 * column up there by the same key string, so the metadata must be registered before toMap is
 * called. fromMap reads a map keyed by field name into the fields, and toMap writes them back out
 * as strings.
 */
package com.renrirex.iplat4j.ed.md.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.NumberUtils;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 序列号流水 (TEDMDM4)
 */
public class Tedmdm4 extends DaoEPBase {

	/**
	 * Every field starts at a non-null default: 0 for the two Long fields and a single space for
	 * each String. fromMap hands the current value in as the fallback for each key.
	 */
	private Long accsetNo = Long.valueOf(0);	// 帐套序号
	private String seqTypeId = " ";	// 序列号类型ID
	private String seqPrefix = " ";	// 序列号前缀
	private String yearMon = " ";	// 日期周期
	/**
	 * The only numeric non-key column, so one value is kept for each distinct combination of the
	 * four key fields.
	 */
	private Long currentSeq = Long.valueOf(0);	// 当前流水号
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	public Tedmdm4() {
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn;

		// The four columns flagged as primary key (accsetNo, seqTypeId, seqPrefix, yearMon)
		// together form a composite key. Adding or dropping a flag changes which fields identify a
		// row.
		eiColumn = new EiColumn("accsetNo");
		eiColumn.setPrimaryKey(true);
		// Type "N" with scale 0 is set only for accsetNo and currentSeq, the two Long fields; the
		// String columns leave the type unset.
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

		eiColumn = new EiColumn("seqPrefix");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("序列号前缀");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("yearMon");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(8);
		eiColumn.setDescName("日期周期");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("currentSeq");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		// Field length 20 here against 11 for accsetNo, so the counter column is declared wider
		// than the account-set number.
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("当前流水号");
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

	public String getSeqPrefix() {
		return this.seqPrefix;
	}

	public void setSeqPrefix(String seqPrefix) {
		this.seqPrefix = seqPrefix;
	}

	public String getYearMon() {
		return this.yearMon;
	}

	public void setYearMon(String yearMon) {
		this.yearMon = yearMon;
	}

	public Long getCurrentSeq() {
		return this.currentSeq;
	}

	public void setCurrentSeq(Long currentSeq) {
		this.currentSeq = currentSeq;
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
	 * Numeric keys go through StringUtils.toString and then NumberUtils.toLong; string keys go
	 * through StringUtils.toString and then defaultIfEmpty. In both cases the field's present
	 * value is the second argument, and the key strings must match the column names registered in
	 * initMetaData.
	 */
	public void fromMap(Map map) {
		setAccsetNo(NumberUtils.toLong(StringUtils.toString(map.get("accsetNo")), accsetNo));
		setSeqTypeId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("seqTypeId")), seqTypeId));
		setSeqPrefix(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("seqPrefix")), seqPrefix));
		setYearMon(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("yearMon")), yearMon));
		setCurrentSeq(NumberUtils.toLong(StringUtils.toString(map.get("currentSeq")), currentSeq));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Builds a new HashMap on each call. Each value is converted by StringUtils.toString together
	 * with the EiColumn registered under the same name, so a key renamed here but not in
	 * initMetaData would look up metadata that was never added.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("accsetNo", StringUtils.toString(accsetNo, eiMetadata.getMeta("accsetNo")));
		map.put("seqTypeId", StringUtils.toString(seqTypeId, eiMetadata.getMeta("seqTypeId")));
		map.put("seqPrefix", StringUtils.toString(seqPrefix, eiMetadata.getMeta("seqPrefix")));
		map.put("yearMon", StringUtils.toString(yearMon, eiMetadata.getMeta("yearMon")));
		map.put("currentSeq", StringUtils.toString(currentSeq, eiMetadata.getMeta("currentSeq")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
