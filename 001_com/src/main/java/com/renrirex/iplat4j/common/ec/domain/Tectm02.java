/*
 * Holds one row that carries a templateDefId and a unitDefId under its own templateUnitDefId key
 * and name, and converts it to and from a Map. The constructor registers the four columns in the
 * inherited eiMetadata. fromMap overlays map values onto the fields, with each field's current
 * value as the fallback. toMap converts each field using the metadata registered under the same
 * name.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tectm02 extends DaoEPBase {
	/**
	 * All three id columns are 16 long, and only templateUnitDefId is flagged as primary key.
	 * templateDefId has the same length as the key column in Tectm01.
	 */
	public void initMetaData() {
		EiColumn col = new EiColumn("templateUnitDefId");// 模板单元定义标识
		col.setPrimaryKey(true);
		col.setFieldLength(16);
		col.setDescName("模板单元定义标识");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("templateUnitDefName");// 模板单元定义名称
		col.setFieldLength(50);
		col.setDescName("模板单元定义名称");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("templateDefId");// 模板定义标识
		col.setFieldLength(16);
		col.setDescName("模板定义标识");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("unitDefId");// 单元定义标识
		col.setFieldLength(16);
		col.setDescName("单元定义标识");
		this.eiMetadata.addMeta(col);
	}

	/**
	 * Registers the columns first, so toMap can look each of them up by name.
	 */
	public Tectm02() {
		initMetaData();
	}

	private java.lang.String templateUnitDefId = " ";// 模板单元定义标识

	public java.lang.String getTemplateUnitDefId() {
		return this.templateUnitDefId;
	}

	public void setTemplateUnitDefId(java.lang.String value) {
		this.templateUnitDefId = value;
	}

	private java.lang.String templateUnitDefName = " ";// 模板单元定义名称

	public java.lang.String getTemplateUnitDefName() {
		return this.templateUnitDefName;
	}

	public void setTemplateUnitDefName(java.lang.String value) {
		this.templateUnitDefName = value;
	}

	private java.lang.String templateDefId = " ";// 模板定义标识

	public java.lang.String getTemplateDefId() {
		return this.templateDefId;
	}

	public void setTemplateDefId(java.lang.String value) {
		this.templateDefId = value;
	}

	private java.lang.String unitDefId = " ";// 单元定义标识

	public java.lang.String getUnitDefId() {
		return this.unitDefId;
	}

	public void setUnitDefId(java.lang.String value) {
		this.unitDefId = value;
	}

	/**
	 * A null map throws NullPointerException at the first get. On a new object every fallback
	 * passed to defaultIfEmpty is " ".
	 */
	public void fromMap(Map m) {
		this.setTemplateUnitDefId(StringUtils.defaultIfEmpty(StringUtils
				.toString(m.get("templateUnitDefId")), this.templateUnitDefId));
		this.setTemplateUnitDefName(StringUtils.defaultIfEmpty(StringUtils
				.toString(m.get("templateUnitDefName")),
				this.templateUnitDefName));
		this.setTemplateDefId(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("templateDefId")), this.templateDefId));
		this.setUnitDefId(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("unitDefId")), this.unitDefId));
	}

	/**
	 * Returns a new HashMap with exactly four entries, each value converted against the column
	 * metadata of the same name.
	 */
	public Map toMap() {
		Map m = new HashMap();
		m.put("templateUnitDefId", StringUtils.toString(
				this.templateUnitDefId, this.eiMetadata
						.getMeta("templateUnitDefId")));
		m.put("templateUnitDefName", StringUtils.toString(
				this.templateUnitDefName, this.eiMetadata
						.getMeta("templateUnitDefName")));
		m.put("templateDefId", StringUtils.toString(this.templateDefId,
				this.eiMetadata.getMeta("templateDefId")));
		m.put("unitDefId", StringUtils.toString(this.unitDefId, this.eiMetadata
				.getMeta("unitDefId")));
		return m;
	}
}
