/*
 * Carries one row of a query-form table as plain string fields and, in its constructor, describes
 * every column (name, length, key flag, label) in the eiMetadata it inherits from DaoEPBase.
 * fromMap fills the fields from a map keyed by the field names. toMap writes them back under the
 * same keys, formatting each value through StringUtils.toString with the column metadata looked up
 * by that key. Because the metadata is built before any other call, toMap can rely on it, and the
 * key strings in initMetaData, fromMap and toMap must stay identical for the lookups to line up.
 * Every field starts as a single space rather than null.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态查询表单 (TEDMDB0)
 */
public class Tedmdb0 extends DaoEPBase {

	/**
	 * The only primary-key column, registered with length 32, the same length as categoryId.
	 */
	private String uuid = " ";	// 查询表单标识
	private String categoryId = " ";	// 分类标识
	private String name = " ";	// 英文名
	private String cname = " ";	// 中文名
	private String description = " ";	// 描述
	private String pageType = " ";	// 页面类型
	/**
	 * Registered with length 100000, the largest in this class and shared by querydata and
	 * listdata; the other text columns stay at 1000 or below.
	 */
	private String sql = " ";	// 查询SQL
	private String querydata = " ";	// 查询条件定义
	private String listdata = " ";	// 结果列定义
	private String recCreator = " ";	// 记录创建责任者
	/**
	 * Both time columns are registered with length 14 and held as strings; this class does no date
	 * parsing or formatting of its own.
	 */
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	/**
	 * Registered with length 1, so the column holds a single character.
	 */
	private String archiveFlag = " ";	// 归档标记

	/**
	 * initMetaData runs here so the column metadata exists before toMap looks columns up by name.
	 */
	public Tedmdb0() {
		initMetaData();
	}

	/**
	 * Adds one EiColumn per field in declaration order, reusing the local variable each time; only
	 * uuid is flagged as primary key, and each column gets a length and a Chinese label. Adding a
	 * field means adding a matching block here and matching lines in fromMap and toMap.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("uuid");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("查询表单标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("categoryId");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("分类标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("name");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("cname");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("中文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("description");
		eiColumn.setFieldLength(1000);
		eiColumn.setDescName("描述");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("pageType");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("页面类型");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("sql");
		eiColumn.setFieldLength(100000);
		eiColumn.setDescName("查询SQL");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("querydata");
		eiColumn.setFieldLength(100000);
		eiColumn.setDescName("查询条件定义");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("listdata");
		eiColumn.setFieldLength(100000);
		eiColumn.setDescName("结果列定义");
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

	public String getUuid() {
		return this.uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getCategoryId() {
		return this.categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCname() {
		return this.cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPageType() {
		return this.pageType;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	public String getSql() {
		return this.sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String getQuerydata() {
		return this.querydata;
	}

	public void setQuerydata(String querydata) {
		this.querydata = querydata;
	}

	public String getListdata() {
		return this.listdata;
	}

	public void setListdata(String listdata) {
		this.listdata = listdata;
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
	 * Each map entry is turned into a string and handed to defaultIfEmpty with the field's current
	 * value as the default, so a missing or empty entry leaves that field unchanged. For example,
	 * a new instance given {"name": "q1"} ends with name "q1" and every other field still " ".
	 * Fields are set in declaration order through the setters, and a null map throws
	 * NullPointerException at the first get.
	 */
	public void fromMap(Map map) {
		setUuid(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("uuid")), uuid));
		setCategoryId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("categoryId")), categoryId));
		setName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("name")), name));
		setCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("cname")), cname));
		setDescription(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("description")), description));
		setPageType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("pageType")), pageType));
		setSql(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sql")), sql));
		setQuerydata(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("querydata")), querydata));
		setListdata(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("listdata")), listdata));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Builds a fresh HashMap on every call with fourteen entries, one per field, under the same
	 * keys fromMap reads, so its output can be passed back into fromMap; each value is paired with
	 * its column's metadata from initMetaData before being put.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("uuid", StringUtils.toString(uuid, eiMetadata.getMeta("uuid")));
		map.put("categoryId", StringUtils.toString(categoryId, eiMetadata.getMeta("categoryId")));
		map.put("name", StringUtils.toString(name, eiMetadata.getMeta("name")));
		map.put("cname", StringUtils.toString(cname, eiMetadata.getMeta("cname")));
		map.put("description", StringUtils.toString(description, eiMetadata.getMeta("description")));
		map.put("pageType", StringUtils.toString(pageType, eiMetadata.getMeta("pageType")));
		map.put("sql", StringUtils.toString(sql, eiMetadata.getMeta("sql")));
		map.put("querydata", StringUtils.toString(querydata, eiMetadata.getMeta("querydata")));
		map.put("listdata", StringUtils.toString(listdata, eiMetadata.getMeta("listdata")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
