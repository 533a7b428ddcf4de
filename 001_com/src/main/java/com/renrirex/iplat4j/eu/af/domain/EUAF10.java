/*
 * Holds one row that links a document to a project and to a first- and second-level module, plus
 * record audit and archive columns, as string fields on a DaoEPBase. The constructor registers one
 * EiColumn per field in eiMetadata. toMap later looks each column up by name to format its value,
 * so field names, column names and map keys must stay spelled the same. fromMap goes the other
 * way: it reads each key from a plain map and gives defaultIfEmpty the field's current value as
 * the fallback.
 */
package com.renrirex.iplat4j.eu.af.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 文档与项目模块关系 (TEUAF10)
 */
public class EUAF10 extends DaoEPBase {

	/**
	 * Every field starts as a single space rather than null, so each getter returns a non-null
	 * string until a setter is given null.
	 */
	private String docId = " ";	// 文档标识
	private String projectEname = " ";	// 项目英文名
	private String firstModelName = " ";	// 一级模块
	private String secondModelName = " ";	// 二级模块
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * Metadata must be built here, before any toMap call, because toMap fetches each column's
	 * EiColumn from eiMetadata by name.
	 */
	public EUAF10() {
		initMetaData();
	}

	/**
	 * Registers the nine columns in field order, each with a maximum length and a display name;
	 * docId is the only one marked as primary key.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("docId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("文档标识");
		eiMetadata.addMeta(eiColumn);

		// These lengths are metadata limits only: the setters below store any string without
		// checking its length.
		eiColumn = new EiColumn("projectEname");
		eiColumn.setFieldLength(250);
		eiColumn.setDescName("项目英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("firstModelName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("一级模块");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("secondModelName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("二级模块");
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

	public String getDocId() {
		return this.docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getProjectEname() {
		return this.projectEname;
	}

	public void setProjectEname(String projectEname) {
		this.projectEname = projectEname;
	}

	public String getFirstModelName() {
		return this.firstModelName;
	}

	public void setFirstModelName(String firstModelName) {
		this.firstModelName = firstModelName;
	}

	public String getSecondModelName() {
		return this.secondModelName;
	}

	public void setSecondModelName(String secondModelName) {
		this.secondModelName = secondModelName;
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
	 * present value as the fallback. For a map holding only docId, every other field is handed its
	 * own current value. Keys are case-sensitive and must match the names used in initMetaData.
	 */
	public void fromMap(Map map) {
		setDocId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("docId")), docId));
		setProjectEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectEname")), projectEname));
		setFirstModelName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("firstModelName")), firstModelName));
		setSecondModelName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("secondModelName")), secondModelName));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Builds a new HashMap on each call with the same nine keys that fromMap reads. Each value is
	 * formatted by StringUtils.toString together with the EiColumn registered for that name in
	 * initMetaData.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("docId", StringUtils.toString(docId, eiMetadata.getMeta("docId")));
		map.put("projectEname", StringUtils.toString(projectEname, eiMetadata.getMeta("projectEname")));
		map.put("firstModelName", StringUtils.toString(firstModelName, eiMetadata.getMeta("firstModelName")));
		map.put("secondModelName", StringUtils.toString(secondModelName, eiMetadata.getMeta("secondModelName")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
