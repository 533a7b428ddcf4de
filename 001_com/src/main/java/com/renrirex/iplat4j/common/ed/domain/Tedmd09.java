/*
 * Holds one TEDMD09 row as a DaoEPBase bean with function names, a one-character function type, a
 * modelId and two module names, plus the usual audit columns. Its constructor registers one
 * EiColumn per field in the inherited eiMetadata. fromMap reads a Map into the typed fields, and
 * toMap formats them back out using that metadata. The field names are repeated as string keys in
 * all three methods and must stay identical.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能模型 (TEDMD09)
 */
public class Tedmd09 extends DaoEPBase {

	/**
	 * Numbers start at zero and strings at a single space, which are the defaults fromMap uses on
	 * a new instance.
	 */
	private Long id = Long.valueOf(0);	// ID
	private String funcEname = " ";	// 功能英文名
	private String funcCname = " ";	// 功能中文名
	private String funcType = " ";	// 功能类型
	/**
	 * modelId has the same name, Long type and column length 20 as the modelId fields in Tedmd06
	 * and Tedmd08.
	 */
	private Long modelId = Long.valueOf(0);	// 模型ID
	private String moduleEname1 = " ";	// 一级模块英文名
	private String moduleEname2 = " ";	// 二级模块英文名
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * Metadata is built at construction, so toMap can look up every column by name on any
	 * instance.
	 */
	public Tedmd09() {
		initMetaData();
	}

	/**
	 * Registers 12 EiColumns in field order and marks only id as primary key. Only id and modelId
	 * get type "N" with scale 0; the rest are strings with just a length and a description name.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("id");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("ID");
		eiMetadata.addMeta(eiColumn);

		// funcEname and funcCname both allow 100 characters, while funcType below is a single
		// character.
		eiColumn = new EiColumn("funcEname");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("功能英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("funcCname");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("功能中文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("funcType");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("功能类型");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("modelId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("模型ID");
		eiMetadata.addMeta(eiColumn);

		// The two module names allow only 10 characters each, far shorter than the function names.
		eiColumn = new EiColumn("moduleEname1");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("一级模块英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("moduleEname2");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("二级模块英文名");
		eiMetadata.addMeta(eiColumn);

		// The audit columns use lengths 256, 14, 256, 14 and 1, as in the other two classes.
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

	public String getFuncEname() {
		return this.funcEname;
	}

	public void setFuncEname(String funcEname) {
		this.funcEname = funcEname;
	}

	public String getFuncCname() {
		return this.funcCname;
	}

	public void setFuncCname(String funcCname) {
		this.funcCname = funcCname;
	}

	public String getFuncType() {
		return this.funcType;
	}

	public void setFuncType(String funcType) {
		this.funcType = funcType;
	}

	public Long getModelId() {
		return this.modelId;
	}

	public void setModelId(Long modelId) {
		this.modelId = modelId;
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
	 * Fills the fields from map by the registered names; map must not be null because map.get is
	 * called on it directly. Each value is stringified, then parsed with toLong for id and modelId
	 * or passed to defaultIfEmpty for the strings. The field's current value is given as the
	 * default.
	 */
	public void fromMap(Map map) {
		setId(NumberUtils.toLong(StringUtils.toString(map.get("id")), id));
		setFuncEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("funcEname")), funcEname));
		setFuncCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("funcCname")), funcCname));
		setFuncType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("funcType")), funcType));
		// modelId sits among the string fields but is parsed with toLong. For example, "12" under
		// "modelId" goes to toLong with the current modelId (0 on a new object) as the default.
		setModelId(NumberUtils.toLong(StringUtils.toString(map.get("modelId")), modelId));
		setModuleEname1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("moduleEname1")), moduleEname1));
		setModuleEname2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("moduleEname2")), moduleEname2));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Returns a new HashMap of 12 entries. Each value is formatted by StringUtils.toString
	 * together with the EiColumn registered under the same name.
	 */
	public Map toMap() {
		Map map = new HashMap();
		// id and modelId are passed as Long objects with their numeric column metadata, not
		// pre-formatted here.
		map.put("id", StringUtils.toString(id, eiMetadata.getMeta("id")));
		map.put("funcEname", StringUtils.toString(funcEname, eiMetadata.getMeta("funcEname")));
		map.put("funcCname", StringUtils.toString(funcCname, eiMetadata.getMeta("funcCname")));
		map.put("funcType", StringUtils.toString(funcType, eiMetadata.getMeta("funcType")));
		map.put("modelId", StringUtils.toString(modelId, eiMetadata.getMeta("modelId")));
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
