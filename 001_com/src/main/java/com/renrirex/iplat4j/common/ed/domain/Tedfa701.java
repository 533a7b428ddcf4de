/*
 * Holds one record of four text columns, grid, template id, template name and template file path,
 * whose primary key is templateId. The constructor registers a length and description for each
 * column in the inherited eiMetadata. fromMap and toMap move the values in and out of a plain Map
 * under the same key names. toMap looks up that metadata, so it relies on the constructor having
 * run first.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tedfa701 extends DaoEPBase {
	/**
	 * gridId and templateFilepath start as empty strings, while templateId and templateName start
	 * as a single space.
	 */
	private String gridId = "";

	private String templateId = " ";

	private String templateName = " ";

	private String templateFilepath = "";

	/**
	 * Each column is registered under the same name that fromMap and toMap use as a map key. Only
	 * templateId is marked as primary key, and templateFilepath allows 255 characters against 50
	 * or 64 for the others.
	 */
	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("gridId");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("表格标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("templateId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("模板标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("templateName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("模板名称");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("templateFilepath");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("模板文件路径");
		eiMetadata.addMeta(eiColumn);
	}

	public Tedfa701() {
		initMetaData();
	}

	public String getGridId() {
		return gridId;
	}

	public void setGridId(String gridId) {
		this.gridId = gridId;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getTemplateFilepath() {
		return templateFilepath;
	}

	public void setTemplateFilepath(String templateFilepath) {
		this.templateFilepath = templateFilepath;
	}

	/**
	 * Each map value is converted to a string, and the field's current value is passed as the
	 * fallback to defaultIfEmpty. A key that comes out empty, for example a missing templateName,
	 * therefore keeps the name already held, not a blank one.
	 */
	public void fromMap(Map map) {
		setGridId(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("gridId")), gridId));
		setTemplateId(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("templateId")), templateId));
		setTemplateName(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("templateName")), templateName));
		setTemplateFilepath(StringUtils.defaultIfEmpty(StringUtils
				.toString(map.get("templateFilepath")), templateFilepath));

	}

	/**
	 * Each value is formatted together with the EiColumn registered under the same name, so a key
	 * renamed here but not in initMetaData breaks the lookup.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("gridId", StringUtils.toString(gridId, eiMetadata
				.getMeta("gridId")));
		map.put("templateId", StringUtils.toString(templateId, eiMetadata
				.getMeta("templateId")));
		map.put("templateName", StringUtils.toString(templateName, eiMetadata
				.getMeta("templateName")));
		map.put("templateFilepath", StringUtils.toString(templateFilepath,
				eiMetadata.getMeta("templateFilepath")));
		return map;
	}
}
