/*
 * Holds the current value of one named sequence, qualified by three append-type strings, and
 * describes each column in the inherited eiMetadata as soon as it is constructed. seqValue is the
 * only numeric field: initMetaData gives it type "N", scale 0 and length 20, fromMap parses it
 * with NumberUtils.toLong, and toMap passes the Long with that metadata to StringUtils.toString.
 * All other fields are strings that start as a single space. Every map key must equal the name
 * given to its EiColumn.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 序列号当前值 (TEDMDM1)
 */
public class Tedmdm1 extends DaoEPBase {

	/**
	 * seqName and the three append types are all flagged primary key, so a row is told apart by
	 * the four values together; the same seqName with two different seqAppendType1 values gives
	 * two separate rows, each with its own seqValue.
	 */
	private String seqName = " ";	// 序列号名称
	private String seqAppendType1 = " ";	// 附加类型1
	private String seqAppendType2 = " ";	// 附加类型2
	private String seqAppendType3 = " ";	// 附加类型3
	/**
	 * Starts at 0 rather than null, so getSeqValue on a fresh instance returns 0.
	 */
	private Long seqValue = Long.valueOf(0);	// 当前值
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	public Tedmdm1() {
		initMetaData();
	}

	/**
	 * Registers ten columns in field order; the four key columns come first, seqName with length
	 * 50 and each append type with length 20.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("seqName");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("序列号名称");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("seqAppendType1");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("附加类型1");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("seqAppendType2");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("附加类型2");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("seqAppendType3");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("附加类型3");
		eiMetadata.addMeta(eiColumn);

		// Scale 0 leaves no decimal places, and length 20 fits every long: Long.MIN_VALUE is 19
		// digits plus a minus sign, 20 characters.
		eiColumn = new EiColumn("seqValue");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("当前值");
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

	public String getSeqName() {
		return this.seqName;
	}

	public void setSeqName(String seqName) {
		this.seqName = seqName;
	}

	public String getSeqAppendType1() {
		return this.seqAppendType1;
	}

	public void setSeqAppendType1(String seqAppendType1) {
		this.seqAppendType1 = seqAppendType1;
	}

	public String getSeqAppendType2() {
		return this.seqAppendType2;
	}

	public void setSeqAppendType2(String seqAppendType2) {
		this.seqAppendType2 = seqAppendType2;
	}

	public String getSeqAppendType3() {
		return this.seqAppendType3;
	}

	public void setSeqAppendType3(String seqAppendType3) {
		this.seqAppendType3 = seqAppendType3;
	}

	public Long getSeqValue() {
		return this.seqValue;
	}

	public void setSeqValue(Long seqValue) {
		this.seqValue = seqValue;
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
	 * String fields keep their current value when the map entry is missing or empty, through
	 * defaultIfEmpty. seqValue takes a different path: the entry is stringified and parsed by
	 * NumberUtils.toLong with the current value as default. So {"seqValue": "42"} sets 42, and a
	 * missing entry keeps the old value, which is 0 on a new instance.
	 */
	public void fromMap(Map map) {
		setSeqName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("seqName")), seqName));
		setSeqAppendType1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("seqAppendType1")), seqAppendType1));
		setSeqAppendType2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("seqAppendType2")), seqAppendType2));
		setSeqAppendType3(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("seqAppendType3")), seqAppendType3));
		setSeqValue(NumberUtils.toLong(StringUtils.toString(map.get("seqValue")), seqValue));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Returns a new HashMap with ten entries under the keys fromMap reads; seqValue goes in as
	 * whatever StringUtils.toString produces from the Long and its numeric metadata, in the same
	 * way as the string fields.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("seqName", StringUtils.toString(seqName, eiMetadata.getMeta("seqName")));
		map.put("seqAppendType1", StringUtils.toString(seqAppendType1, eiMetadata.getMeta("seqAppendType1")));
		map.put("seqAppendType2", StringUtils.toString(seqAppendType2, eiMetadata.getMeta("seqAppendType2")));
		map.put("seqAppendType3", StringUtils.toString(seqAppendType3, eiMetadata.getMeta("seqAppendType3")));
		map.put("seqValue", StringUtils.toString(seqValue, eiMetadata.getMeta("seqValue")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
