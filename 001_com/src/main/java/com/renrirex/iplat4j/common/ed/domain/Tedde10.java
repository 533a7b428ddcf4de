/*
 * Holds one page-designer row as a bean whose fields mirror the eleven columns that initMetaData
 * registers in the inherited eiMetadata. The constructor registers those columns first, and toMap
 * looks each one up by name, so every instance has its metadata before any map is built. fromMap
 * reads values in under the field names, and toMap writes them out under the same names, so the
 * key strings in initMetaData, fromMap and toMap must change together. Unlike the other row types
 * in this package, the key column is the text formEname rather than a numeric id.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设计器页面 (TEDDE10)
 */
public class Tedde10 extends DaoEPBase {

	/**
	 * Text fields start as a single space rather than null or empty, and templetId starts at 0, so
	 * a new object already holds a value for every column toMap writes.
	 */
	private String formEname = " ";	// 画面英文名
	private String formCname = " ";	// 画面中文名
	private String moduleEname1 = " ";	// 一级模块英文名
	private String moduleEname2 = " ";	// 二级模块英文名
	private Long templetId = Long.valueOf(0);	// 模板ID
	private String pageJson = " ";	// 页面定义
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * Registering columns here means no caller can reach toMap on an instance whose eiMetadata
	 * lacks them.
	 */
	public Tedde10() {
		initMetaData();
	}

	/**
	 * Adds one column per field in declaration order; each EiColumn name is also the map key used
	 * by fromMap and toMap.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("formEname");
		// formEname is the only primary-key column, limited to 8 characters.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(8);
		eiColumn.setDescName("画面英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("formCname");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("画面中文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("moduleEname1");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("一级模块英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("moduleEname2");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("二级模块英文名");
		eiMetadata.addMeta(eiColumn);

		// templetId is the only numeric column: type "N" with scale 0 and width 20 declares a
		// whole number, while the text columns make no setType call and keep EiColumn's default
		// type.
		eiColumn = new EiColumn("templetId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("模板ID");
		eiMetadata.addMeta(eiColumn);

		// At 100000, pageJson is the widest column in this package.
		eiColumn = new EiColumn("pageJson");
		eiColumn.setFieldLength(100000);
		eiColumn.setDescName("页面定义");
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

	public String getFormEname() {
		return this.formEname;
	}

	/**
	 * Setters store the argument as given, with no null or length check against the widths
	 * declared above.
	 */
	public void setFormEname(String formEname) {
		this.formEname = formEname;
	}

	public String getFormCname() {
		return this.formCname;
	}

	public void setFormCname(String formCname) {
		this.formCname = formCname;
	}

	public String getModuleEname1() {
		return this.moduleEname1;
	}

	public void setModuleEname1(String moduleEname1) {
		this.moduleEname1 = moduleEname1;
	}

	public String getModuleEname2() {
		return this.moduleEname2;
	}

	public void setModuleEname2(String moduleEname2) {
		this.moduleEname2 = moduleEname2;
	}

	public Long getTempletId() {
		return this.templetId;
	}

	public void setTempletId(Long templetId) {
		this.templetId = templetId;
	}

	public String getPageJson() {
		return this.pageJson;
	}

	public void setPageJson(String pageJson) {
		this.pageJson = pageJson;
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
	 * Each line passes the map value through StringUtils.toString and gives the field's current
	 * value as the second argument. What a missing key yields therefore depends on what the field
	 * held before the call, which is the space default on a new object.
	 */
	public void fromMap(Map map) {
		setFormEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("formEname")), formEname));
		setFormCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("formCname")), formCname));
		setModuleEname1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("moduleEname1")), moduleEname1));
		setModuleEname2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("moduleEname2")), moduleEname2));
		// Example: a map holding "12" under templetId hands the string "12" to NumberUtils.toLong,
		// with 0 as the second argument on a new object.
		setTempletId(NumberUtils.toLong(StringUtils.toString(map.get("templetId")), templetId));
		setPageJson(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("pageJson")), pageJson));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * A new HashMap is built on each call, so callers may change the returned map without
	 * affecting this object.
	 */
	public Map toMap() {
		Map map = new HashMap();
		// Each value is formatted with the column registered under the same name; renaming a
		// column in initMetaData but not here leaves this lookup on an unregistered name.
		map.put("formEname", StringUtils.toString(formEname, eiMetadata.getMeta("formEname")));
		map.put("formCname", StringUtils.toString(formCname, eiMetadata.getMeta("formCname")));
		map.put("moduleEname1", StringUtils.toString(moduleEname1, eiMetadata.getMeta("moduleEname1")));
		map.put("moduleEname2", StringUtils.toString(moduleEname2, eiMetadata.getMeta("moduleEname2")));
		map.put("templetId", StringUtils.toString(templetId, eiMetadata.getMeta("templetId")));
		map.put("pageJson", StringUtils.toString(pageJson, eiMetadata.getMeta("pageJson")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
