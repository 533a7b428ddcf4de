/*
 * Holds one module row under a project, keyed by the project English name together with the
 * first-level module English name, and carrying module names, a remark and record audit columns.
 * The constructor runs initMetaData, which registers one EiColumn per field in the inherited
 * eiMetadata. toMap then reads each column back by the same name, so registration must precede
 * toMap. fromMap copies a map keyed by field name into the fields, with the key strings shared by
 * all three methods.
 */
package com.renrirex.iplat4j.ed.pi.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块信息 (TEDPI02)
 */
public class EDPI02 extends DaoEPBase {

	/**
	 * Every field defaults to a single space rather than null, and that current value is what
	 * fromMap passes as the fallback for each key.
	 */
	private String projectEname = " ";	// 项目英文名
	/**
	 * moduleEname_1 takes part in the key; its Chinese counterpart moduleCname_1 and the plain
	 * moduleEname and moduleCname fields do not.
	 */
	private String moduleEname_1 = " ";	// 一级模块英文名
	private String moduleCname_1 = " ";	// 一级模块中文名
	private String moduleEname = " ";	// 模块英文名
	private String moduleCname = " ";	// 模块中文名
	private String remark = " ";	// 备注
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	public EDPI02() {
		// Runs initMetaData so that the columns exist before toMap is called on a new instance.
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("projectEname");
		// projectEname and moduleEname_1 are the two primary-key columns. One project can
		// therefore hold many rows that differ by moduleEname_1, while moduleEname alone does not
		// distinguish rows.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(250);
		eiColumn.setDescName("项目英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("moduleEname_1");
		eiColumn.setPrimaryKey(true);
		// English names are declared at length 50 and Chinese names at 100, for both the
		// first-level and the plain module columns.
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("一级模块英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("moduleCname_1");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("一级模块中文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("moduleEname");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("模块英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("moduleCname");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("模块中文名");
		eiMetadata.addMeta(eiColumn);

		// The remark and audit columns are declared with the same lengths as in EDPI01: 512, 256,
		// 14, 256, 14 and 1.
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

	public String getProjectEname() {
		return this.projectEname;
	}

	public void setProjectEname(String projectEname) {
		this.projectEname = projectEname;
	}

	public String getModuleEname_1() {
		return this.moduleEname_1;
	}

	public void setModuleEname_1(String moduleEname_1) {
		this.moduleEname_1 = moduleEname_1;
	}

	public String getModuleCname_1() {
		return this.moduleCname_1;
	}

	public void setModuleCname_1(String moduleCname_1) {
		this.moduleCname_1 = moduleCname_1;
	}

	public String getModuleEname() {
		return this.moduleEname;
	}

	public void setModuleEname(String moduleEname) {
		this.moduleEname = moduleEname;
	}

	public String getModuleCname() {
		return this.moduleCname;
	}

	public void setModuleCname(String moduleCname) {
		this.moduleCname = moduleCname;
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
	 * Reads each key with StringUtils.toString and passes the field's present value to
	 * defaultIfEmpty as the default. The keys use the same spelling as the column names, including
	 * the "_1" suffix.
	 */
	public void fromMap(Map map) {
		setProjectEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectEname")), projectEname));
		setModuleEname_1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("moduleEname_1")), moduleEname_1));
		setModuleCname_1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("moduleCname_1")), moduleCname_1));
		setModuleEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("moduleEname")), moduleEname));
		setModuleCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("moduleCname")), moduleCname));
		setRemark(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("remark")), remark));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Builds a fresh HashMap on each call, and every value is formatted with StringUtils.toString
	 * and the EiColumn of the same name. A new field therefore needs a matching column in
	 * initMetaData as well as entries here and in fromMap.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("projectEname", StringUtils.toString(projectEname, eiMetadata.getMeta("projectEname")));
		map.put("moduleEname_1", StringUtils.toString(moduleEname_1, eiMetadata.getMeta("moduleEname_1")));
		map.put("moduleCname_1", StringUtils.toString(moduleCname_1, eiMetadata.getMeta("moduleCname_1")));
		map.put("moduleEname", StringUtils.toString(moduleEname, eiMetadata.getMeta("moduleEname")));
		map.put("moduleCname", StringUtils.toString(moduleCname, eiMetadata.getMeta("moduleCname")));
		map.put("remark", StringUtils.toString(remark, eiMetadata.getMeta("remark")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
