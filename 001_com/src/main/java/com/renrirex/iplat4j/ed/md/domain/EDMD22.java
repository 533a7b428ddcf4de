/*
 * Maps one row of the TEDMD22 query-condition table onto a bean and describes its columns for the
 * platform base class. The constructor registers twelve EiColumn descriptors into the inherited
 * eiMetadata. fromMap and toMap then use those same twelve key strings to copy values between the
 * fields and an untyped Map. dataModelEname and seqNo are both flagged as primary key, so several
 * conditions may share one dataModelEname as long as their seqNo values differ. toMap looks each
 * descriptor up by name, which works because the constructor has always run initMetaData first.
 */
package com.renrirex.iplat4j.ed.md.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据模型查询条件 (TEDMD22)
 */
public class EDMD22 extends DaoEPBase {

	/**
	 * Text fields start as a single space and seqNo as 0 rather than null, so a fresh instance
	 * already hands fromMap a non-null default for every key and gives toMap a non-null value for
	 * every column.
	 */
	private String dataModelEname = " ";	// 数据模型英文名
	private Integer seqNo = Integer.valueOf(0);	// 序号
	private String queryConditionEname = " ";	// 条件英文名
	private String queryConditionCname = " ";	// 条件中文名
	private String conditionLink = " ";	// 条件连接
	private String conditionType = " ";	// 条件类型
	private String operator = " ";	// 运算符
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * Registering the metadata in the constructor is what lets toMap find a descriptor for every
	 * key; a subclass overriding initMetaData would see its override run before its own field
	 * initialisers, as Java calls it virtually from here.
	 */
	public EDMD22() {
		initMetaData();
	}

	/**
	 * Adds one descriptor per persisted field to the inherited eiMetadata; each name string must
	 * match the key used in fromMap and toMap exactly, because toMap fetches descriptors by that
	 * string. Text columns get only a length and a description, never a type, so they keep
	 * whatever type EiColumn starts with.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("dataModelEname");
		// First half of the two-column primary key, at most 100 characters.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("数据模型英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("seqNo");
		// Second half of the primary key; declared numeric ("N") with scale 0 and length 10, so
		// two conditions of the same data model must not repeat a seqNo.
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("序号");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("queryConditionEname");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("条件英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("queryConditionCname");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("条件中文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("conditionLink");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("条件连接");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("conditionType");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("条件类型");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("operator");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("运算符");
		eiMetadata.addMeta(eiColumn);

		// The audit columns follow: creator and revisor allow 256 characters, the two time columns
		// 14, and archiveFlag a single character.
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

	public String getDataModelEname() {
		return this.dataModelEname;
	}

	public void setDataModelEname(String dataModelEname) {
		this.dataModelEname = dataModelEname;
	}

	public Integer getSeqNo() {
		return this.seqNo;
	}

	/**
	 * Stores the value as given; nothing in this class rejects null or negative numbers.
	 */
	public void setSeqNo(Integer seqNo) {
		this.seqNo = seqNo;
	}

	public String getQueryConditionEname() {
		return this.queryConditionEname;
	}

	public void setQueryConditionEname(String queryConditionEname) {
		this.queryConditionEname = queryConditionEname;
	}

	public String getQueryConditionCname() {
		return this.queryConditionCname;
	}

	public void setQueryConditionCname(String queryConditionCname) {
		this.queryConditionCname = queryConditionCname;
	}

	public String getConditionLink() {
		return this.conditionLink;
	}

	public void setConditionLink(String conditionLink) {
		this.conditionLink = conditionLink;
	}

	public String getConditionType() {
		return this.conditionType;
	}

	public void setConditionType(String conditionType) {
		this.conditionType = conditionType;
	}

	public String getOperator() {
		return this.operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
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
	 * Copies the twelve keys registered in initMetaData out of the map. Each raw value is first
	 * turned into text by StringUtils.toString, then passed with the field's current value as the
	 * default: text fields through StringUtils.defaultIfEmpty, seqNo through
	 * NumberUtils.toInteger. For example, a new instance given a map holding only dataModelEname
	 * passes 0 as the default for seqNo and a single space for the ten remaining text fields. The
	 * raw Map has no key or value types, so any object may sit under a key.
	 */
	public void fromMap(Map map) {
		setDataModelEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("dataModelEname")), dataModelEname));
		// seqNo is the only number here, so its text is parsed as an integer instead of being
		// defaulted as a string.
		setSeqNo(NumberUtils.toInteger(StringUtils.toString(map.get("seqNo")), seqNo));
		setQueryConditionEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("queryConditionEname")), queryConditionEname));
		setQueryConditionCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("queryConditionCname")), queryConditionCname));
		setConditionLink(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("conditionLink")), conditionLink));
		setConditionType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("conditionType")), conditionType));
		setOperator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("operator")), operator));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Builds the reverse of fromMap: the same twelve keys, each value produced by
	 * StringUtils.toString from the field together with that column's descriptor from eiMetadata.
	 */
	public Map toMap() {
		// A new map on every call, so callers can add or remove entries without affecting this
		// object's fields.
		Map map = new HashMap();
		map.put("dataModelEname", StringUtils.toString(dataModelEname, eiMetadata.getMeta("dataModelEname")));
		map.put("seqNo", StringUtils.toString(seqNo, eiMetadata.getMeta("seqNo")));
		map.put("queryConditionEname", StringUtils.toString(queryConditionEname, eiMetadata.getMeta("queryConditionEname")));
		map.put("queryConditionCname", StringUtils.toString(queryConditionCname, eiMetadata.getMeta("queryConditionCname")));
		map.put("conditionLink", StringUtils.toString(conditionLink, eiMetadata.getMeta("conditionLink")));
		map.put("conditionType", StringUtils.toString(conditionType, eiMetadata.getMeta("conditionType")));
		map.put("operator", StringUtils.toString(operator, eiMetadata.getMeta("operator")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
