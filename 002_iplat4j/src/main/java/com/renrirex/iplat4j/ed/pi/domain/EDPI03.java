/*
 * Holds one record identified by three columns together: projectEname, moduleEname_1 and
 * moduleEname_2. It also carries moduleCname_2, a remark and five audit columns, ten strings in
 * all. The constructor registers each column with its key flag, length and description in the
 * inherited eiMetadata, and toMap looks those entries up by name when it formats values. fromMap
 * loads the fields from a map keyed by the same names, underscore suffixes included, and toMap
 * writes them to a new map.
 */
package com.renrirex.iplat4j.ed.pi.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 二级模块 (TEDPI03)
 */
public class EDPI03 extends DaoEPBase {

	/**
	 * All ten fields start as a single space. fromMap offers the current value as the default, so
	 * on a new instance that space is offered for missing keys.
	 */
	private String projectEname = " ";	// 项目英文名
	private String moduleEname_1 = " ";	// 一级模块英文名
	private String moduleEname_2 = " ";	// 二级模块英文名
	private String moduleCname_2 = " ";	// 二级模块中文名
	private String remark = " ";	// 备注
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	public EDPI03() {
		initMetaData();
	}

	/**
	 * Columns are registered in field order, with the three key columns first. Each name must
	 * match the map keys exactly, underscore and digit included, because toMap looks descriptions
	 * up by these strings.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		// projectEname is the first of three primary-key columns. None of the three identifies a
		// record alone; only their combination does.
		eiColumn = new EiColumn("projectEname");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(250);
		eiColumn.setDescName("项目英文名");
		eiMetadata.addMeta(eiColumn);

		// moduleEname_1 and moduleEname_2 each allow 50 characters, so the three key parts
		// together span at most 250 + 50 + 50 = 350 characters.
		eiColumn = new EiColumn("moduleEname_1");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("一级模块英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("moduleEname_2");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("二级模块英文名");
		eiMetadata.addMeta(eiColumn);

		// moduleCname_2 is not a key column, so changing it does not change which record is meant.
		eiColumn = new EiColumn("moduleCname_2");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("二级模块中文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("remark");
		eiColumn.setFieldLength(512);
		eiColumn.setDescName("备注");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);

		// The time columns hold fourteen characters each, and archiveFlag holds one.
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

	public String getProjectEname() {
		return this.projectEname;
	}

	public void setProjectEname(String projectEname) {
		this.projectEname = projectEname;
	}

	public String getModuleEname_1() {
		return this.moduleEname_1;
	}

	/**
	 * Setters do no checks, so a null value or one beyond the length set in initMetaData is stored
	 * unchanged.
	 */
	public void setModuleEname_1(String moduleEname_1) {
		this.moduleEname_1 = moduleEname_1;
	}

	public String getModuleEname_2() {
		return this.moduleEname_2;
	}

	public void setModuleEname_2(String moduleEname_2) {
		this.moduleEname_2 = moduleEname_2;
	}

	public String getModuleCname_2() {
		return this.moduleCname_2;
	}

	public void setModuleCname_2(String moduleCname_2) {
		this.moduleCname_2 = moduleCname_2;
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
	 * Each of the ten keys is read with map.get and converted by StringUtils.toString. The result
	 * is passed to defaultIfEmpty with the field's current value as the default. A map carrying
	 * projectEname and moduleEname_1 but no moduleEname_2 therefore offers the third key part only
	 * its present value, a single space on a new instance. A null map throws NullPointerException
	 * on the first lookup.
	 */
	public void fromMap(Map map) {
		setProjectEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectEname")), projectEname));
		setModuleEname_1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("moduleEname_1")), moduleEname_1));
		setModuleEname_2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("moduleEname_2")), moduleEname_2));
		setModuleCname_2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("moduleCname_2")), moduleCname_2));
		setRemark(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("remark")), remark));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	public Map toMap() {
		// A new HashMap is returned on each call, holding all ten keys, so changes to it are not
		// written back to the fields.
		Map map = new HashMap();
		// Each value is paired with the column description registered under its name in
		// initMetaData.
		map.put("projectEname", StringUtils.toString(projectEname, eiMetadata.getMeta("projectEname")));
		map.put("moduleEname_1", StringUtils.toString(moduleEname_1, eiMetadata.getMeta("moduleEname_1")));
		map.put("moduleEname_2", StringUtils.toString(moduleEname_2, eiMetadata.getMeta("moduleEname_2")));
		map.put("moduleCname_2", StringUtils.toString(moduleCname_2, eiMetadata.getMeta("moduleCname_2")));
		map.put("remark", StringUtils.toString(remark, eiMetadata.getMeta("remark")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
