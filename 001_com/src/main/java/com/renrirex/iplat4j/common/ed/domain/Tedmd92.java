/*
 * Carries one record of twelve text columns as a DaoEPBase bean. Among them are a table name, two
 * column names, a condition text and a SQL text. The constructor registers every column's metadata
 * in the inherited eiMetadata, and toMap reads those entries back by name. fromMap fills the
 * fields from a loosely typed map through the setters, with each field's present value as the
 * fallback. The class only carries these strings. It builds, checks or runs no query from them.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 下拉数据源定义 (TEDMD92)
 */
public class Tedmd92 extends DaoEPBase {

	/**
	 * Every field starts as a single space, so no field is null on a new instance. fromMap uses
	 * that space as the fallback when it is called on a new instance.
	 */
	private String id = " ";	// 标识
	private String type = " ";	// 数据源类型
	private String tableName = " ";	// 表名
	private String valueColumnName = " ";	// 值列名
	private String labelColumnName = " ";	// 显示列名
	private String condition = " ";	// 条件
	private String sql = " ";	// SQL语句
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	public Tedmd92() {
		// initMetaData must run before toMap, which looks up each column's metadata by name.
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn;

		// id is the only primary-key column, 32 wide with no type set.
		eiColumn = new EiColumn("id");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("标识");
		eiMetadata.addMeta(eiColumn);

		// type is declared 10 wide and is stored as free text. No value list is enforced in this
		// class.
		eiColumn = new EiColumn("type");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("数据源类型");
		eiMetadata.addMeta(eiColumn);

		// tableName, valueColumnName and labelColumnName are each declared 100 wide. Their text is
		// stored as given.
		eiColumn = new EiColumn("tableName");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("表名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("valueColumnName");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("值列名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("labelColumnName");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("显示列名");
		eiMetadata.addMeta(eiColumn);

		// condition is declared 1000 wide and sql 4000. These are the two widest columns here, and
		// the lengths are metadata only.
		eiColumn = new EiColumn("condition");
		eiColumn.setFieldLength(1000);
		eiColumn.setDescName("条件");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("sql");
		eiColumn.setFieldLength(4000);
		eiColumn.setDescName("SQL语句");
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

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTableName() {
		return this.tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getValueColumnName() {
		return this.valueColumnName;
	}

	public void setValueColumnName(String valueColumnName) {
		this.valueColumnName = valueColumnName;
	}

	public String getLabelColumnName() {
		return this.labelColumnName;
	}

	public void setLabelColumnName(String labelColumnName) {
		this.labelColumnName = labelColumnName;
	}

	public String getCondition() {
		return this.condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getSql() {
		return this.sql;
	}

	/**
	 * setSql keeps whatever text it receives, null included. It makes no length or content check.
	 */
	public void setSql(String sql) {
		this.sql = sql;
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
	 * Each value comes from map.get, which returns null for an absent key. It is turned to text by
	 * StringUtils.toString, and defaultIfEmpty then picks between it and the field's present
	 * value. A map that omits some keys is handled by that same call, and the result depends on
	 * what the object already held.
	 */
	public void fromMap(Map map) {
		setId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("id")), id));
		setType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("type")), type));
		setTableName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("tableName")), tableName));
		setValueColumnName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("valueColumnName")), valueColumnName));
		setLabelColumnName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("labelColumnName")), labelColumnName));
		// condition and sql follow the same path as the short columns. Their text reaches the
		// fields unchanged apart from what StringUtils.toString and defaultIfEmpty do to it.
		setCondition(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("condition")), condition));
		setSql(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sql")), sql));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * A new HashMap is built on each call, and each key must match the name registered in
	 * initMetaData. Each value is rendered by StringUtils.toString with its column metadata, so
	 * the output map holds one text entry per registered column.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("id", StringUtils.toString(id, eiMetadata.getMeta("id")));
		map.put("type", StringUtils.toString(type, eiMetadata.getMeta("type")));
		map.put("tableName", StringUtils.toString(tableName, eiMetadata.getMeta("tableName")));
		map.put("valueColumnName", StringUtils.toString(valueColumnName, eiMetadata.getMeta("valueColumnName")));
		map.put("labelColumnName", StringUtils.toString(labelColumnName, eiMetadata.getMeta("labelColumnName")));
		map.put("condition", StringUtils.toString(condition, eiMetadata.getMeta("condition")));
		// sql is rendered with its own 4000-wide metadata, in the same way as every other field.
		map.put("sql", StringUtils.toString(sql, eiMetadata.getMeta("sql")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
