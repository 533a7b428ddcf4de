/*
 * Holds one model-definition row: a numeric id key, model names, a one-character model type, two
 * numeric model references, the two module names, and the shared audit and archive fields. The
 * constructor registers these thirteen columns in the inherited eiMetadata, which toMap then reads
 * by column name. fromMap and toMap use those names as map keys, so the key strings in all three
 * methods must stay identical.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 模型定义 (TEDMD04)
 */
public class Tedmd04 extends DaoEPBase {

	/**
	 * The three Long fields start at 0 and the text fields at a single space, so a fresh object
	 * has a value for every column.
	 */
	private Long id = Long.valueOf(0);	// ID
	private String modelEname = " ";	// 模型英文名
	private String modelCname = " ";	// 模型中文名
	private String modelType = " ";	// 模型类型
	private Long dataModelId = Long.valueOf(0);	// 数据模型ID
	private Long condModelId = Long.valueOf(0);	// 条件模型ID
	private String moduleEname1 = " ";	// 一级模块英文名
	private String moduleEname2 = " ";	// 二级模块英文名
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * Registering columns at construction is what lets toMap format every field.
	 */
	public Tedmd04() {
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn;

		// id is the primary key; dataModelId and condModelId share its numeric declaration but are
		// not key columns.
		eiColumn = new EiColumn("id");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("ID");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("modelEname");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("模型英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("modelCname");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("模型中文名");
		eiMetadata.addMeta(eiColumn);

		// modelType is limited to one character; no allowed codes are defined in this class.
		eiColumn = new EiColumn("modelType");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("模型类型");
		eiMetadata.addMeta(eiColumn);

		// Both model references are declared as whole numbers up to 20 digits, matching the id
		// column of this table.
		eiColumn = new EiColumn("dataModelId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("数据模型ID");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("condModelId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("条件模型ID");
		eiMetadata.addMeta(eiColumn);

		// moduleEname1 and moduleEname2 use the same width of 10 as the columns of the same names
		// in Tedde10.
		eiColumn = new EiColumn("moduleEname1");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("一级模块英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("moduleEname2");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("二级模块英文名");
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

	public void setId(Long id) {
		this.id = id;
	}

	public String getModelEname() {
		return this.modelEname;
	}

	public void setModelEname(String modelEname) {
		this.modelEname = modelEname;
	}

	public String getModelCname() {
		return this.modelCname;
	}

	public void setModelCname(String modelCname) {
		this.modelCname = modelCname;
	}

	public String getModelType() {
		return this.modelType;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	public Long getDataModelId() {
		return this.dataModelId;
	}

	/**
	 * Setters take null and out-of-range values without checks.
	 */
	public void setDataModelId(Long dataModelId) {
		this.dataModelId = dataModelId;
	}

	public Long getCondModelId() {
		return this.condModelId;
	}

	public void setCondModelId(Long condModelId) {
		this.condModelId = condModelId;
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
	 * Three keys (id, dataModelId, condModelId) go through NumberUtils.toLong and the rest through
	 * StringUtils.defaultIfEmpty, each with the field's current value as the second argument.
	 */
	public void fromMap(Map map) {
		setId(NumberUtils.toLong(StringUtils.toString(map.get("id")), id));
		setModelEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("modelEname")), modelEname));
		setModelCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("modelCname")), modelCname));
		setModelType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("modelType")), modelType));
		// Example: a map holding "9" under dataModelId hands "9" to NumberUtils.toLong with the
		// current dataModelId, 0 on a new object, while condModelId is read independently from its
		// own key.
		setDataModelId(NumberUtils.toLong(StringUtils.toString(map.get("dataModelId")), dataModelId));
		setCondModelId(NumberUtils.toLong(StringUtils.toString(map.get("condModelId")), condModelId));
		setModuleEname1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("moduleEname1")), moduleEname1));
		setModuleEname2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("moduleEname2")), moduleEname2));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Returns a new HashMap with all thirteen keys on each call; changes to it do not affect this
	 * object.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("id", StringUtils.toString(id, eiMetadata.getMeta("id")));
		map.put("modelEname", StringUtils.toString(modelEname, eiMetadata.getMeta("modelEname")));
		map.put("modelCname", StringUtils.toString(modelCname, eiMetadata.getMeta("modelCname")));
		map.put("modelType", StringUtils.toString(modelType, eiMetadata.getMeta("modelType")));
		// The two model references are formatted through their own "N" columns, so renaming either
		// column in initMetaData requires the same rename here and in fromMap.
		map.put("dataModelId", StringUtils.toString(dataModelId, eiMetadata.getMeta("dataModelId")));
		map.put("condModelId", StringUtils.toString(condModelId, eiMetadata.getMeta("condModelId")));
		map.put("moduleEname1", StringUtils.toString(moduleEname1, eiMetadata.getMeta("moduleEname1")));
		map.put("moduleEname2", StringUtils.toString(moduleEname2, eiMetadata.getMeta("moduleEname2")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
