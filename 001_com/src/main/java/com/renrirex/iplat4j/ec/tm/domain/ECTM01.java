/*
 * Holds one template-definition row as thirteen string fields and converts it to and from a
 * string-keyed map. The constructor runs initMetaData, which registers one EiColumn per field in
 * the inherited eiMetadata. toMap then looks up each field's column by the same key to format its
 * value. fromMap reads the same keys back, giving each field's current value as the fallback. Keys
 * must stay identical across initMetaData, fromMap and toMap, because toMap fetches metadata
 * purely by name.
 */
package com.renrirex.iplat4j.ec.tm.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ECTM01 extends DaoEPBase {

	/**
	 * Every field starts as a single space rather than null, so on a new object any field whose
	 * map entry falls back to the current value still holds that single space after fromMap.
	 */
	private String templateDefId = " ";
	private String templateDefName = " ";
	private String templateTypeId = " ";
	private String templateFilename = " ";
	private String nodeId = " ";
	private String columnName = " ";
	private String columnCategory = " ";
	private String nodeType = " ";
	private String suffix = " ";
	private String recRevisor = " ";
	private String recReviseTime = " ";
	private String recCreator = " ";
	private String recCreateTime = " ";
	
	/**
	 * Registers the thirteen columns in the inherited eiMetadata, with templateDefId as the only
	 * primary key. nodeType is added before columnName and recCreateTime before recCreator, so the
	 * metadata order is not the field declaration order.
	 */
	public void initMetaData() {
		EiColumn eiColumn = null;
		eiColumn = new EiColumn("templateDefId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("模板定义标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("templateDefName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("模板定义名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("templateTypeId");
		// templateTypeId is registered with length 1 here, while ECTM03 registers a column of the
		// same name with length 50.
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("模板类型标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("templateFilename");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("模板文件名");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("nodeId");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("节点标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("nodeType");
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("节点类型");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("columnName");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("所属栏目");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("columnCategory");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("所属栏目类型");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("suffix");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("后缀");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recRevisor");
		eiColumn.setFieldLength(250);
		eiColumn.setDescName("最近修改人");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recReviseTime");
		eiColumn.setFieldLength(19);
		eiColumn.setDescName("修改时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("创建时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("创建人");
		eiMetadata.addMeta(eiColumn);
	}

	/**
	 * Metadata must be registered before toMap runs, since toMap fetches every column from
	 * eiMetadata by name.
	 */
	public ECTM01() {
		initMetaData();
	}

	public String getRecCreator() {
		return recCreator;
	}

	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	public String getRecCreateTime() {
		return recCreateTime;
	}

	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	public String getTemplateDefId() {
		return templateDefId;
	}

	public void setTemplateDefId(String templateDefId) {
		this.templateDefId = templateDefId;
	}

	public String getTemplateDefName() {
		return templateDefName;
	}

	public void setTemplateDefName(String templateDefName) {
		this.templateDefName = templateDefName;
	}

	public String getTemplateTypeId() {
		return templateTypeId;
	}

	public void setTemplateTypeId(String templateTypeId) {
		this.templateTypeId = templateTypeId;
	}

	public String getTemplateFilename() {
		return templateFilename;
	}

	public void setTemplateFilename(String templateFilename) {
		this.templateFilename = templateFilename;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnCategory() {
		return columnCategory;
	}

	public void setColumnCategory(String columnCategory) {
		this.columnCategory = columnCategory;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getRecRevisor() {
		return recRevisor;
	}

	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	public String getRecReviseTime() {
		return recReviseTime;
	}

	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void fromMap(Map map) {
		// Each entry is converted with StringUtils.toString and handed to defaultIfEmpty together
		// with the field's current value, so whenever defaultIfEmpty falls back, the field keeps
		// what it already held. For example, a map holding only templateDefId can change at most
		// that one field, and the other twelve come from their fallbacks.
		setTemplateDefId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("templateDefId")), templateDefId));
		setTemplateDefName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("templateDefName")),
				templateDefName));
		setTemplateTypeId(StringUtils
				.defaultIfEmpty(StringUtils.toString(map.get("templateTypeId")), templateTypeId));
		setTemplateFilename(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("templateFilename")),
				templateFilename));
		setNodeId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("nodeId")), nodeId));
		setNodeType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("nodeType")), nodeType));
		setColumnName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("columnName")), columnName));
		setColumnCategory(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("columnCategory")),
				columnCategory));
		setSuffix(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("suffix")), suffix));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")),
				recReviseTime));
		// recCreator and recCreateTime are read last, in the opposite order to their registration,
		// but each setter touches only its own field, so the order has no effect on the result.
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")),
				recCreateTime));
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Map toMap() {
		// A new HashMap is built on every call, so changing the returned map never alters this
		// object's fields.
		Map map = new HashMap();
		// Each value is formatted by StringUtils.toString together with its registered column. The
		// thirteen keys written here are the same names fromMap reads, so a map produced here can
		// be passed back to fromMap.
		map.put("templateDefId", StringUtils.toString(templateDefId, eiMetadata.getMeta("templateDefId")));
		map.put("templateDefName", StringUtils.toString(templateDefName, eiMetadata.getMeta("templateDefName")));
		map.put("templateTypeId", StringUtils.toString(templateTypeId, eiMetadata.getMeta("templateTypeId")));
		map.put("templateFilename",
				StringUtils.toString(templateFilename, eiMetadata.getMeta("templateFilename")));
		map.put("nodeId", StringUtils.toString(nodeId, eiMetadata.getMeta("nodeId")));
		map.put("nodeType", StringUtils.toString(nodeType, eiMetadata.getMeta("nodeType")));
		map.put("columnName", StringUtils.toString(columnName, eiMetadata.getMeta("columnName")));
		map.put("columnCategory", StringUtils.toString(columnCategory, eiMetadata.getMeta("columnCategory")));
		map.put("suffix", StringUtils.toString(suffix, eiMetadata.getMeta("suffix")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		return map;
	}
}
