/*
 * Represents one row of the service grouping field table as a bean whose column descriptions are
 * built when it is constructed. The constructor calls initMetaData, which registers one EiColumn
 * per field on the eiMetadata inherited from DaoEPBase. serviceEname, methodEname and seqNo are
 * marked together as the primary key. fromMap copies values from a map keyed by column name into
 * the fields through the setters. toMap goes the other way and formats each field with the column
 * metadata looked up under the same name. A column only round-trips if its field name, its
 * EiColumn name and its map key stay identical in all three places.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务分组字段 (TEDBL09)
 */
public class Tedbl09 extends DaoEPBase {

	/**
	 * Every string field starts as a single space and seqNo starts at zero, not null; these
	 * starting values are also the fallbacks fromMap passes in on a fresh bean.
	 */
	private String serviceEname = " ";	// 服务英文名
	private String methodEname = " ";	// 方法英文名
	private Integer seqNo = Integer.valueOf(0);	// 序号
	private String tableName = " ";	// 表名
	private String tableAlias = " ";	// 表别名
	private String fieldName = " ";	// 字段名
	private String fieldColumnName = " ";	// 字段列名
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * toMap reads each column back out of eiMetadata, so the metadata has to be built before the
	 * first toMap call; doing it here gives every instance its metadata from the start.
	 */
	public Tedbl09() {
		initMetaData();
	}

	/**
	 * Registers the twelve columns in the same order as the fields. Each block creates a column,
	 * configures it and adds it before the local variable is reassigned, so any new setting for a
	 * column belongs above the addMeta call in its own block.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		// serviceEname, methodEname and seqNo all get setPrimaryKey(true), so a row is identified
		// by the three together. For example, one service method with sequence numbers 1, 2 and 3
		// gives three distinct keys.
		eiColumn = new EiColumn("serviceEname");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("服务英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("methodEname");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("方法英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("seqNo");
		eiColumn.setPrimaryKey(true);
		// Type "N" with scale 0 and length 10 describes seqNo as a whole number of up to ten
		// digits. Columns without setType keep whatever type EiColumn uses when none is set.
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("序号");
		eiMetadata.addMeta(eiColumn);

		// From here on, columns get only a length and a display name, so none of them takes part
		// in the key.
		eiColumn = new EiColumn("tableName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("表名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("tableAlias");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("表别名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fieldName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fieldColumnName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段列名");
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

	/**
	 * Setters store the argument exactly as given, with no check. A direct call with null replaces
	 * the single-space default; only fromMap routes values through a fallback.
	 */
	public void setServiceEname(String serviceEname) {
		this.serviceEname = serviceEname;
	}

	public String getMethodEname() {
		return this.methodEname;
	}

	public void setMethodEname(String methodEname) {
		this.methodEname = methodEname;
	}

	public Integer getSeqNo() {
		return this.seqNo;
	}

	public void setSeqNo(Integer seqNo) {
		this.seqNo = seqNo;
	}

	public String getTableName() {
		return this.tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getTableAlias() {
		return this.tableAlias;
	}

	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}

	public String getFieldName() {
		return this.fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldColumnName() {
		return this.fieldColumnName;
	}

	public void setFieldColumnName(String fieldColumnName) {
		this.fieldColumnName = fieldColumnName;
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
	 * Looks up each column by name in map and turns the value into a string first. Text columns
	 * then go through defaultIfEmpty, and seqNo goes through NumberUtils.toInteger. In both cases
	 * the field's current value is passed in as the fallback. Because of this, calling fromMap on
	 * a bean that already holds data lays the map over that data instead of resetting it to the
	 * starting values. The map itself must not be null, because map.get is called on it directly.
	 */
	public void fromMap(Map map) {
		setServiceEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("serviceEname")), serviceEname));
		setMethodEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("methodEname")), methodEname));
		// seqNo is parsed from the string form of whatever the map holds under "seqNo", and the
		// current seqNo is handed in as the default.
		setSeqNo(NumberUtils.toInteger(StringUtils.toString(map.get("seqNo")), seqNo));
		setTableName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("tableName")), tableName));
		setTableAlias(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("tableAlias")), tableAlias));
		setFieldName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fieldName")), fieldName));
		setFieldColumnName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fieldColumnName")), fieldColumnName));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Builds a new HashMap on every call, keyed by the same twelve names fromMap reads. Each value
	 * is rendered by StringUtils.toString with the EiColumn registered under that name, so seqNo
	 * is formatted together with its numeric column. The map holds the rendered strings, not the
	 * fields, so putting new values into it leaves the bean as it is.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("serviceEname", StringUtils.toString(serviceEname, eiMetadata.getMeta("serviceEname")));
		map.put("methodEname", StringUtils.toString(methodEname, eiMetadata.getMeta("methodEname")));
		map.put("seqNo", StringUtils.toString(seqNo, eiMetadata.getMeta("seqNo")));
		map.put("tableName", StringUtils.toString(tableName, eiMetadata.getMeta("tableName")));
		map.put("tableAlias", StringUtils.toString(tableAlias, eiMetadata.getMeta("tableAlias")));
		map.put("fieldName", StringUtils.toString(fieldName, eiMetadata.getMeta("fieldName")));
		map.put("fieldColumnName", StringUtils.toString(fieldColumnName, eiMetadata.getMeta("fieldColumnName")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
