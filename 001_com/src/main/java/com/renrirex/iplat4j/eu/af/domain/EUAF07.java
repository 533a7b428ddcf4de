/*
 * Holds one row with a numeric id, document name, project name, keywords, summary and audit
 * columns. Construction registers ten column descriptions in the inherited eiMetadata. fromMap
 * parses id with NumberUtils and passes the other nine through StringUtils. toMap writes all ten
 * back into a new Map under the same names.
 */
package com.renrirex.iplat4j.eu.af.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 文档信息 (TEUAF07)
 */
public class EUAF07 extends DaoEPBase {

	/**
	 * id is a Long starting at 0; the other nine fields are Strings starting as a single space.
	 */
	private Long id = Long.valueOf(0);	// 文档标识
	private String docName = " ";	// 文档名称
	/**
	 * projectName has a 250-character column, while docName and key have 256.
	 */
	private String projectName = " ";	// 项目名称
	private String key = " ";	// 关键字
	/**
	 * summary has the widest column here, 1000 characters.
	 */
	private String summary = " ";	// 摘要
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * initMetaData runs here so that toMap can find each column by name.
	 */
	public EUAF07() {
		initMetaData();
	}

	/**
	 * Registers the ten columns in field order. Each name must match the keys in fromMap and
	 * toMap.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("id");
		// id is the only primary key and the only column given type "N", scale 0 and length 20.
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("文档标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("docName");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("文档名称");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("projectName");
		eiColumn.setFieldLength(250);
		eiColumn.setDescName("项目名称");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("key");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("关键字");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("summary");
		eiColumn.setFieldLength(1000);
		eiColumn.setDescName("摘要");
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

	public Long getId() {
		return this.id;
	}

	/**
	 * Setters assign directly, with no null, length or range check.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public String getDocName() {
		return this.docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getProjectName() {
		return this.projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSummary() {
		return this.summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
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
	 * Sets every field from a non-null map, whether or not its key is present. For each key, the
	 * current field value is the second argument to the helper, so a repeated call works from what
	 * the previous call stored.
	 */
	public void fromMap(Map map) {
		// id is parsed through NumberUtils.toLong from its text form, with the current id,
		// initially 0, as the second argument.
		setId(NumberUtils.toLong(StringUtils.toString(map.get("id")), id));
		// Text fields go through StringUtils.defaultIfEmpty. For example, a fresh instance with no
		// "docName" key calls it with the text form of null and a single space.
		setDocName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("docName")), docName));
		setProjectName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectName")), projectName));
		setKey(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("key")), key));
		setSummary(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("summary")), summary));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Creates a new HashMap and fills it with StringUtils.toString of each field plus the column
	 * description registered under that field's name.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("id", StringUtils.toString(id, eiMetadata.getMeta("id")));
		map.put("docName", StringUtils.toString(docName, eiMetadata.getMeta("docName")));
		map.put("projectName", StringUtils.toString(projectName, eiMetadata.getMeta("projectName")));
		map.put("key", StringUtils.toString(key, eiMetadata.getMeta("key")));
		map.put("summary", StringUtils.toString(summary, eiMetadata.getMeta("summary")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		// The map holds the same ten keys that fromMap reads.
		return map;
	}
}
