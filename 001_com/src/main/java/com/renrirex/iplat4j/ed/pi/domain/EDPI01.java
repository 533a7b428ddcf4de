/*
 * Holds one project row, keyed by the project English name alone, with a Chinese name, a remark
 * and record audit columns. The constructor runs initMetaData to register one EiColumn per field
 * in the inherited eiMetadata. toMap looks each column up there by name, so column registration
 * must come before any toMap call. fromMap fills the fields from a map using the same key strings.
 */
package com.renrirex.iplat4j.ed.pi.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 项目信息 (TEDPI01)
 */
public class EDPI01 extends DaoEPBase {

	/**
	 * All fields start as a single space, not null, and fromMap passes each field's current value
	 * as the fallback argument.
	 */
	private String projectEname = " ";	// 项目英文名
	private String projectCname = " ";	// 项目中文名
	private String remark = " ";	// 备注
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	public EDPI01() {
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("projectEname");
		// projectEname is the only column flagged as primary key, so two rows with the same
		// English name but different Chinese names share the same key.
		eiColumn.setPrimaryKey(true);
		// The field lengths (250 for both names, 512 for the remark, 256 and 14 for the audit
		// columns) are limits recorded in the metadata; the setters only assign and do not check
		// them.
		eiColumn.setFieldLength(250);
		eiColumn.setDescName("项目英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("projectCname");
		eiColumn.setFieldLength(250);
		eiColumn.setDescName("项目中文名");
		eiMetadata.addMeta(eiColumn);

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

		// Length 1, so the archive flag holds a single character.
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

	public String getProjectCname() {
		return this.projectCname;
	}

	public void setProjectCname(String projectCname) {
		this.projectCname = projectCname;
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
	 * Each key is read with StringUtils.toString and passed to defaultIfEmpty with the field's
	 * present value as the default. The keys must be spelled exactly as the column names in
	 * initMetaData.
	 */
	public void fromMap(Map map) {
		setProjectEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectEname")), projectEname));
		setProjectCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectCname")), projectCname));
		setRemark(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("remark")), remark));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * A new HashMap is built on each call, and every value is formatted by StringUtils.toString
	 * with the EiColumn registered under the same name. Adding a field therefore needs a matching
	 * column in initMetaData, an entry here and one in fromMap.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("projectEname", StringUtils.toString(projectEname, eiMetadata.getMeta("projectEname")));
		map.put("projectCname", StringUtils.toString(projectCname, eiMetadata.getMeta("projectCname")));
		map.put("remark", StringUtils.toString(remark, eiMetadata.getMeta("remark")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
