/*
 * Records a data model: its English and Chinese names, the project it belongs to and the table it
 * is built on, plus the shared audit and archive columns. dataModelEname alone is the primary key,
 * and every property is a string initialised to a single space. The constructor registers one
 * descriptor per property in eiMetadata. fromMap loads values from a name-keyed map with the
 * current values as fallback, and toMap writes all nine properties back to a new map through
 * StringUtils.toString and the matching descriptor.
 */
package com.renrirex.iplat4j.ed.md.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据模型 (TEDMD20)
 */
public class EDMD20 extends DaoEPBase {

	/**
	 * dataModelEname is the only key column. EDMD21 declares a key column of the same name with
	 * the same length of 100.
	 */
	private String dataModelEname = " ";	// 数据模型英文名
	private String dataModelCname = " ";	// 数据模型中文名
	private String projectEname = " ";	// 项目英文名
	/**
	 * tableEname is limited to 50 characters while dataModelEname allows 100, so a model name
	 * cannot always be reused as its table name.
	 */
	private String tableEname = " ";	// 表英文名
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	public EDMD20() {
		initMetaData();
	}

	/**
	 * Only dataModelEname is flagged as a primary key, so the other descriptors differ only in
	 * name, length and description.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("dataModelEname");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("数据模型英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("dataModelCname");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("数据模型中文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("projectEname");
		eiColumn.setFieldLength(250);
		eiColumn.setDescName("项目英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("tableEname");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("表英文名");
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

	public String getDataModelEname() {
		return this.dataModelEname;
	}

	public void setDataModelEname(String dataModelEname) {
		this.dataModelEname = dataModelEname;
	}

	public String getDataModelCname() {
		return this.dataModelCname;
	}

	public void setDataModelCname(String dataModelCname) {
		this.dataModelCname = dataModelCname;
	}

	public String getProjectEname() {
		return this.projectEname;
	}

	public void setProjectEname(String projectEname) {
		this.projectEname = projectEname;
	}

	public String getTableEname() {
		return this.tableEname;
	}

	public void setTableEname(String tableEname) {
		this.tableEname = tableEname;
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
	 * Each setter receives the result of defaultIfEmpty on the stringified map entry, with the
	 * field's present value as the fallback. The map must be non-null because get is called on it
	 * directly, and its keys are case-sensitive field names such as "dataModelEname".
	 */
	public void fromMap(Map map) {
		setDataModelEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("dataModelEname")), dataModelEname));
		setDataModelCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("dataModelCname")), dataModelCname));
		setProjectEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectEname")), projectEname));
		setTableEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("tableEname")), tableEname));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * The returned map is new on every call and carries one entry per registered descriptor. The
	 * map keys and the getMeta names are the same strings, so renaming a property means changing
	 * both together.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("dataModelEname", StringUtils.toString(dataModelEname, eiMetadata.getMeta("dataModelEname")));
		map.put("dataModelCname", StringUtils.toString(dataModelCname, eiMetadata.getMeta("dataModelCname")));
		map.put("projectEname", StringUtils.toString(projectEname, eiMetadata.getMeta("projectEname")));
		map.put("tableEname", StringUtils.toString(tableEname, eiMetadata.getMeta("tableEname")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
