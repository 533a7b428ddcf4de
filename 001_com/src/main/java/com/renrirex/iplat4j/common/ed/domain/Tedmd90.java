/*
 * Carries one record of seventeen columns as a DaoEPBase bean, and every column is a string. The
 * constructor registers each column in the inherited eiMetadata before toMap can read it back by
 * name. fromMap copies map values into the fields through the setters, using each field's present
 * value as the fallback. toMap renders every field as text with its column metadata. No column is
 * numeric, so this class needs no NumberUtils and performs no parsing. Two columns are declared
 * far wider than the rest and are carried the same way as the short ones.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态表单 (TEDMD90)
 */
public class Tedmd90 extends DaoEPBase {

	/**
	 * Every field starts as a single space, so a new instance has no null field. On a new instance
	 * that space is also the fallback that fromMap passes.
	 */
	private String uuid = " ";	// 表单标识
	private String categoryId = " ";	// 表单分类标识
	private String name = " ";	// 表单英文名
	private String cname = " ";	// 表单中文名
	private String description = " ";	// 描述
	private String status = " ";	// 状态
	private String data = " ";	// 表单设计数据
	private String printTemplate = " ";	// 打印模板
	private String templateFileId = " ";	// 模板文件标识
	private String tableId = " ";	// 数据表标识
	private String processDefId = " ";	// 流程定义标识
	private String designType = " ";	// 设计方式
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	public Tedmd90() {
		// initMetaData must run before toMap, which fetches each column's metadata by name.
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn;

		// uuid is the only primary-key column, declared 32 wide with no type set.
		eiColumn = new EiColumn("uuid");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("表单标识");
		eiMetadata.addMeta(eiColumn);

		// categoryId shares the 32 width of uuid.
		eiColumn = new EiColumn("categoryId");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("表单分类标识");
		eiMetadata.addMeta(eiColumn);

		// name is declared 100 wide and cname 200 wide. Both are plain text columns with no type
		// set.
		eiColumn = new EiColumn("name");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("表单英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("cname");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("表单中文名");
		eiMetadata.addMeta(eiColumn);

		// description is declared 1000 wide, and status holds a single character.
		eiColumn = new EiColumn("description");
		eiColumn.setFieldLength(1000);
		eiColumn.setDescName("描述");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("status");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("状态");
		eiMetadata.addMeta(eiColumn);

		// data and printTemplate are each declared 100000 long, far wider than any other column.
		// fromMap and toMap still treat them exactly like short text.
		eiColumn = new EiColumn("data");
		eiColumn.setFieldLength(100000);
		eiColumn.setDescName("表单设计数据");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("printTemplate");
		eiColumn.setFieldLength(100000);
		eiColumn.setDescName("打印模板");
		eiMetadata.addMeta(eiColumn);

		// templateFileId and processDefId are declared 100 wide, and tableId is declared 64 wide.
		eiColumn = new EiColumn("templateFileId");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("模板文件标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("tableId");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("数据表标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processDefId");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("流程定义标识");
		eiMetadata.addMeta(eiColumn);

		// designType is declared 10 wide. It is stored as free text with no check on its value.
		eiColumn = new EiColumn("designType");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("设计方式");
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

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getData() {
		return this.data;
	}

	/**
	 * setData keeps the string reference it is given. It makes no check against the declared
	 * 100000 length, and null is accepted.
	 */
	public void setData(String data) {
		this.data = data;
	}

	public String getPrintTemplate() {
		return this.printTemplate;
	}

	public void setPrintTemplate(String printTemplate) {
		this.printTemplate = printTemplate;
	}

	public String getTemplateFileId() {
		return this.templateFileId;
	}

	public void setTemplateFileId(String templateFileId) {
		this.templateFileId = templateFileId;
	}

	public String getTableId() {
		return this.tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public String getProcessDefId() {
		return this.processDefId;
	}

	public void setProcessDefId(String processDefId) {
		this.processDefId = processDefId;
	}

	public String getDesignType() {
		return this.designType;
	}

	public void setDesignType(String designType) {
		this.designType = designType;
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
	 * Every column takes the same path: map.get, which returns null for an absent key, then
	 * StringUtils.toString, then defaultIfEmpty with the field's present value as the fallback. So
	 * what counts as empty is decided by defaultIfEmpty, and the outcome depends on what the
	 * object held before the call.
	 */
	public void fromMap(Map map) {
		setUuid(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("uuid")), uuid));
		setCategoryId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("categoryId")), categoryId));
		setName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("name")), name));
		setCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("cname")), cname));
		setDescription(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("description")), description));
		setStatus(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("status")), status));
		// The two wide columns are copied whole, whatever their size.
		setData(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("data")), data));
		setPrintTemplate(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("printTemplate")), printTemplate));
		setTemplateFileId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("templateFileId")), templateFileId));
		setTableId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("tableId")), tableId));
		setProcessDefId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("processDefId")), processDefId));
		setDesignType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("designType")), designType));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * A new HashMap is built on each call. The keys here must match those registered in
	 * initMetaData, or getMeta would be asked for a different column.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("uuid", StringUtils.toString(uuid, eiMetadata.getMeta("uuid")));
		map.put("categoryId", StringUtils.toString(categoryId, eiMetadata.getMeta("categoryId")));
		map.put("name", StringUtils.toString(name, eiMetadata.getMeta("name")));
		map.put("cname", StringUtils.toString(cname, eiMetadata.getMeta("cname")));
		map.put("description", StringUtils.toString(description, eiMetadata.getMeta("description")));
		map.put("status", StringUtils.toString(status, eiMetadata.getMeta("status")));
		// The wide columns are rendered through StringUtils.toString with their own metadata, like
		// every other field.
		map.put("data", StringUtils.toString(data, eiMetadata.getMeta("data")));
		map.put("printTemplate", StringUtils.toString(printTemplate, eiMetadata.getMeta("printTemplate")));
		map.put("templateFileId", StringUtils.toString(templateFileId, eiMetadata.getMeta("templateFileId")));
		map.put("tableId", StringUtils.toString(tableId, eiMetadata.getMeta("tableId")));
		map.put("processDefId", StringUtils.toString(processDefId, eiMetadata.getMeta("processDefId")));
		map.put("designType", StringUtils.toString(designType, eiMetadata.getMeta("designType")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		// archiveFlag is the last of the seventeen entries. The map holds one key for each
		// registered column.
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
