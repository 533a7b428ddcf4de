/*
 * Holds one row made of a templateInsId key, a name and a templateDefId column, and converts it to
 * and from a Map. It uses column metadata registered at construction in the inherited eiMetadata.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tectm03 extends DaoEPBase {
	/**
	 * templateInsId is the primary key. It and templateDefId are both 16 long, the same length as
	 * Tectm01's key column.
	 */
	public void initMetaData() {
		EiColumn col = new EiColumn("templateInsId");// 模板实例标识
		col.setPrimaryKey(true);
		col.setFieldLength(16);
		col.setDescName("模板实例标识");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("templateInsName");// 模板实例名称
		col.setFieldLength(50);
		col.setDescName("模板实例名称");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("templateDefId");// 模板定义标识
		col.setFieldLength(16);
		col.setDescName("模板定义标识");
		this.eiMetadata.addMeta(col);
	}

	public Tectm03() {
		initMetaData();
	}

	private java.lang.String templateInsId = " ";// 模板实例标识

	public java.lang.String getTemplateInsId() {
		return this.templateInsId;
	}

	public void setTemplateInsId(java.lang.String value) {
		this.templateInsId = value;
	}

	private java.lang.String templateInsName = " ";// 模板实例名称

	public java.lang.String getTemplateInsName() {
		return this.templateInsName;
	}

	public void setTemplateInsName(java.lang.String value) {
		this.templateInsName = value;
	}

	private java.lang.String templateDefId = " ";// 模板定义标识

	public java.lang.String getTemplateDefId() {
		return this.templateDefId;
	}

	public void setTemplateDefId(java.lang.String value) {
		this.templateDefId = value;
	}

	/**
	 * Each of the three keys is converted and passed to defaultIfEmpty with the field's current
	 * value (starting as " ") as the fallback. Because each step touches only its own field, their
	 * order does not matter.
	 */
	public void fromMap(Map m) {
		this.setTemplateInsId(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("templateInsId")), this.templateInsId));
		this.setTemplateInsName(StringUtils.defaultIfEmpty(StringUtils
				.toString(m.get("templateInsName")), this.templateInsName));
		this.setTemplateDefId(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("templateDefId")), this.templateDefId));
	}

	/**
	 * Returns exactly three entries, each converted against the column metadata of the same name.
	 * initMetaData must have run first, which the constructor ensures.
	 */
	public Map toMap() {
		Map m = new HashMap();
		m.put("templateInsId", StringUtils.toString(this.templateInsId,
				this.eiMetadata.getMeta("templateInsId")));
		m.put("templateInsName", StringUtils.toString(this.templateInsName,
				this.eiMetadata.getMeta("templateInsName")));
		m.put("templateDefId", StringUtils.toString(this.templateDefId,
				this.eiMetadata.getMeta("templateDefId")));
		return m;
	}
}
