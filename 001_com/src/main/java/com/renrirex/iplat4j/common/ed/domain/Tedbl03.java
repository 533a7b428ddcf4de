/*
 * Holds one service EI-structure record as eleven fields, nine of them text and two of them
 * Integer. The constructor registers a column description for each field in the inherited
 * eiMetadata. fromMap fills the fields from a map keyed by field name: the text fields go through
 * defaultIfEmpty and the two Integer fields through NumberUtils.toInteger. toMap formats every
 * field with the metadata registered under its name into a new HashMap. Those names are shared by
 * all three places and must match.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务EI结构 (TEDBL03)
 */
public class Tedbl03 extends DaoEPBase {

	/**
	 * The text fields start as a single space, and seqNo and parentSeqNo start at 0. These are the
	 * fallbacks fromMap offers for any key it cannot use on a new object.
	 */
	private String serviceEname = " ";	// 服务英文名
	private Integer seqNo = Integer.valueOf(0);	// 序号
	private String eiName = " ";	// EI名称
	private String eiType = " ";	// EI类型
	private Integer parentSeqNo = Integer.valueOf(0);	// 父序号
	private String blockName = " ";	// 块名称
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * The constructor registers metadata up front because toMap fetches each column's metadata by
	 * name and expects all eleven to be present.
	 */
	public Tedbl03() {
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn;

		// serviceEname and seqNo are both marked as primary key, so the pair identifies a record.
		// For example, seqNo 1 and seqNo 2 under the same serviceEname are two separate keys.
		eiColumn = new EiColumn("serviceEname");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("服务英文名");
		eiMetadata.addMeta(eiColumn);

		// seqNo is a key column and is also numeric: type "N", scale 0, length 10. That makes it
		// the only key column that fromMap parses rather than reads as text.
		eiColumn = new EiColumn("seqNo");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("序号");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("eiName");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("EI名称");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("eiType");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("EI类型");
		eiMetadata.addMeta(eiColumn);

		// parentSeqNo uses the same numeric settings as seqNo but is not marked as primary key.
		eiColumn = new EiColumn("parentSeqNo");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("父序号");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("blockName");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("块名称");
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

	public String getServiceEname() {
		return this.serviceEname;
	}

	public void setServiceEname(String serviceEname) {
		this.serviceEname = serviceEname;
	}

	public Integer getSeqNo() {
		return this.seqNo;
	}

	public void setSeqNo(Integer seqNo) {
		this.seqNo = seqNo;
	}

	public String getEiName() {
		return this.eiName;
	}

	public void setEiName(String eiName) {
		this.eiName = eiName;
	}

	public String getEiType() {
		return this.eiType;
	}

	public void setEiType(String eiType) {
		this.eiType = eiType;
	}

	public Integer getParentSeqNo() {
		return this.parentSeqNo;
	}

	public void setParentSeqNo(Integer parentSeqNo) {
		this.parentSeqNo = parentSeqNo;
	}

	public String getBlockName() {
		return this.blockName;
	}

	public void setBlockName(String blockName) {
		this.blockName = blockName;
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
	 * Each line reads its own key and passes the field's current value as the fallback, so the
	 * lines are independent of each other's order. The result is stored through the matching
	 * setter.
	 */
	public void fromMap(Map map) {
		setServiceEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("serviceEname")), serviceEname));
		// The two numeric fields go through NumberUtils.toInteger with their current Integer as
		// the second argument, so the fallback keeps the field's type.
		setSeqNo(NumberUtils.toInteger(StringUtils.toString(map.get("seqNo")), seqNo));
		setEiName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("eiName")), eiName));
		setEiType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("eiType")), eiType));
		setParentSeqNo(NumberUtils.toInteger(StringUtils.toString(map.get("parentSeqNo")), parentSeqNo));
		setBlockName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("blockName")), blockName));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * A fresh HashMap is returned on each call with eleven entries. Both Integer fields are passed
	 * to the same StringUtils.toString call as the text fields, along with their "N" column
	 * metadata.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("serviceEname", StringUtils.toString(serviceEname, eiMetadata.getMeta("serviceEname")));
		map.put("seqNo", StringUtils.toString(seqNo, eiMetadata.getMeta("seqNo")));
		map.put("eiName", StringUtils.toString(eiName, eiMetadata.getMeta("eiName")));
		map.put("eiType", StringUtils.toString(eiType, eiMetadata.getMeta("eiType")));
		map.put("parentSeqNo", StringUtils.toString(parentSeqNo, eiMetadata.getMeta("parentSeqNo")));
		map.put("blockName", StringUtils.toString(blockName, eiMetadata.getMeta("blockName")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
