/*
 * Holds one row of eleven string columns keyed by templateDefId: a name, a type, a file name, a
 * node id and node type, a suffix, and the creator and reviser with their times. The constructor
 * registers each column in the inherited eiMetadata. fromMap copies values out of a map onto the
 * fields through the setters, and toMap converts each field, with the column metadata of the same
 * name, into a new map. The field declarations list recCreator and recCreateTime first, but both
 * conversion methods follow the metadata order, and the resulting HashMap carries no order.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tectm01 extends DaoEPBase {
	/**
	 * templateDefId is the only column marked as primary key. templateTypeId is the narrowest
	 * column at length 1, and recRevisor the widest at 250.
	 */
	public void initMetaData() {
		// The 16-character length is the same as the templateDefId columns declared in Tectm02 and
		// Tectm03.
		EiColumn col = new EiColumn("templateDefId");// 模板定义标识
		col.setPrimaryKey(true);
		col.setFieldLength(16);
		col.setDescName("模板定义标识");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("templateDefName");// 模板定义名称
		col.setFieldLength(50);
		col.setDescName("模板定义名称");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("templateTypeId");// 模板类型标识
		col.setFieldLength(1);
		col.setDescName("模板类型标识");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("templateFilename");// 模板文件名
		col.setFieldLength(50);
		col.setDescName("模板文件名");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("nodeId");// 节点标识
		col.setFieldLength(20);
		col.setDescName("节点标识");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("nodeType");// 节点类型
		col.setFieldLength(2);
		col.setDescName("节点类型");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("suffix");// 后缀
		col.setFieldLength(10);
		col.setDescName("后缀");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("recRevisor");// 最近修改人
		col.setFieldLength(250);
		col.setDescName("最近修改人");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("recReviseTime");// 修改时间
		col.setFieldLength(19);
		col.setDescName("修改时间");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("recCreateTime");// 创建时间
		col.setFieldLength(20);
		col.setDescName("创建时间");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("recCreator");// 创建人
		col.setFieldLength(20);
		col.setDescName("创建人");
		this.eiMetadata.addMeta(col);
	}

	/**
	 * Registering metadata here means every getMeta lookup in toMap finds a column that was added
	 * in initMetaData.
	 */
	public Tectm01() {
		initMetaData();
	}

	/**
	 * This field is declared ahead of the others but is otherwise treated like them: it starts as
	 * a single space and is read and written last by fromMap.
	 */
	private java.lang.String recCreator = " ";// 创建人

	public java.lang.String getRecCreator() {
		return this.recCreator;
	}

	public void setRecCreator(java.lang.String value) {
		this.recCreator = value;
	}

	private java.lang.String recCreateTime = " ";// 创建时间

	public java.lang.String getRecCreateTime() {
		return this.recCreateTime;
	}

	public void setRecCreateTime(java.lang.String value) {
		this.recCreateTime = value;
	}
	
	/**
	 * This key field starts as a single space, not null, so toMap on a fresh object still has a
	 * value to convert.
	 */
	private java.lang.String templateDefId = " ";// 模板定义标识

	public java.lang.String getTemplateDefId() {
		return this.templateDefId;
	}

	public void setTemplateDefId(java.lang.String value) {
		this.templateDefId = value;
	}

	private java.lang.String templateDefName = " ";// 模板定义名称

	public java.lang.String getTemplateDefName() {
		return this.templateDefName;
	}

	public void setTemplateDefName(java.lang.String value) {
		this.templateDefName = value;
	}

	private java.lang.String templateTypeId = " ";// 模板类型标识

	public java.lang.String getTemplateTypeId() {
		return this.templateTypeId;
	}

	public void setTemplateTypeId(java.lang.String value) {
		this.templateTypeId = value;
	}

	private java.lang.String templateFilename = " ";// 模板文件名

	public java.lang.String getTemplateFilename() {
		return this.templateFilename;
	}

	public void setTemplateFilename(java.lang.String value) {
		this.templateFilename = value;
	}

	private java.lang.String nodeId = " ";// 节点标识

	public java.lang.String getNodeId() {
		return this.nodeId;
	}

	public void setNodeId(java.lang.String value) {
		this.nodeId = value;
	}

	private java.lang.String nodeType = " ";// 节点类型

	public java.lang.String getNodeType() {
		return this.nodeType;
	}

	public void setNodeType(java.lang.String value) {
		this.nodeType = value;
	}

	private java.lang.String suffix = " ";// 后缀

	public java.lang.String getSuffix() {
		return this.suffix;
	}

	public void setSuffix(java.lang.String value) {
		this.suffix = value;
	}

	private java.lang.String recRevisor = " ";// 最近修改人

	public java.lang.String getRecRevisor() {
		return this.recRevisor;
	}

	public void setRecRevisor(java.lang.String value) {
		this.recRevisor = value;
	}

	private java.lang.String recReviseTime = " ";// 修改时间

	public java.lang.String getRecReviseTime() {
		return this.recReviseTime;
	}

	public void setRecReviseTime(java.lang.String value) {
		this.recReviseTime = value;
	}

	/**
	 * Eleven independent steps, one per column. Each reads its field before the setter overwrites
	 * it, so the fallback is the value held before this call, which is " " for every column on a
	 * new object. A null map throws NullPointerException at the first get.
	 */
	public void fromMap(Map m) {
		this.setTemplateDefId(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("templateDefId")), this.templateDefId));
		this.setTemplateDefName(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("templateDefName")), this.templateDefName));
		this.setTemplateTypeId(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("templateTypeId")), this.templateTypeId));
		this.setTemplateFilename(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("templateFilename")), this.templateFilename));
		this.setNodeId(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("nodeId")), this.nodeId));
		this.setNodeType(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("nodeType")), this.nodeType));
		this.setSuffix(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("suffix")), this.suffix));
		this.setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("recRevisor")), this.recRevisor));
		this.setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("recReviseTime")), this.recReviseTime));
		// The two creation columns are handled after the revision columns, matching their place in
		// initMetaData rather than their declaration order.
		this.setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("recCreator")), this.recCreator));
		this.setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("recCreateTime")), this.recCreateTime));
	}

	/**
	 * Produces exactly eleven entries. If a name here differed from the one used in initMetaData,
	 * getMeta would be asked for a column that was never registered.
	 */
	public Map toMap() {
		Map m = new HashMap();
		m.put("templateDefId", StringUtils.toString(this.templateDefId,
				this.eiMetadata.getMeta("templateDefId")));
		m.put("templateDefName", StringUtils.toString(this.templateDefName,
				this.eiMetadata.getMeta("templateDefName")));
		m.put("templateTypeId", StringUtils.toString(this.templateTypeId,
				this.eiMetadata.getMeta("templateTypeId")));
		m.put("templateFilename", StringUtils.toString(this.templateFilename,
				this.eiMetadata.getMeta("templateFilename")));
		m.put("nodeId", StringUtils.toString(this.nodeId, this.eiMetadata
				.getMeta("nodeId")));
		m.put("nodeType", StringUtils.toString(this.nodeType, this.eiMetadata
				.getMeta("nodeType")));
		m.put("suffix", StringUtils.toString(this.suffix, this.eiMetadata
				.getMeta("suffix")));
		m.put("recRevisor", StringUtils.toString(this.recRevisor,
				this.eiMetadata.getMeta("recRevisor")));
		m.put("recReviseTime", StringUtils.toString(this.recReviseTime,
				this.eiMetadata.getMeta("recReviseTime")));
		// The creation columns are written last here too, with the same per-column metadata lookup
		// as the rest.
		m.put("recCreator", StringUtils.toString(this.recCreator,
				this.eiMetadata.getMeta("recCreator")));
		m.put("recCreateTime", StringUtils.toString(this.recCreateTime,
				this.eiMetadata.getMeta("recCreateTime")));
		return m;
	}
}
