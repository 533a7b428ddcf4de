/*
 * Holds one template-relation row as six string fields, describes those fields to the framework as
 * column metadata, and copies them to and from a plain Map. The constructor fills the inherited
 * eiMetadata through initMetaData, and toMap then reads that metadata back by column name while
 * converting each field, so the columns must be registered before toMap runs. fromMap overwrites a
 * field only with what the map supplies and otherwise falls back to the field's current value.
 */
package com.renrirex.iplat4j.ec.tm.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 模板关系信息
 */

public class ECTM05 extends DaoEPBase {
	/**
	 * Every field starts as a single space rather than null, so a fresh object already has a
	 * non-null value for each column and fromMap always has a non-null fallback.
	 */
	private String relationId = " ";
	private String templateInsId = " ";
	private String objId = " ";
	private String templateTypeId = " ";
	private String objType = " ";
	private String templateInsName = " ";

	/**
	 * Registers one column per field, using the same names as the keys in fromMap and toMap;
	 * relationId is the only column flagged as primary key. Lengths range from 1 for the two type
	 * codes up to 50 for the instance name.
	 */
	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("relationId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("关系标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("templateInsId");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("模板实例标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("templateInsName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("模板实例名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("objId");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("对象标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("templateTypeId");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("模板类型标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("objType");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("对象类型");
		eiMetadata.addMeta(eiColumn);
	}

	public ECTM05() {
		initMetaData();
	}

	public String getRelationId() {

		return relationId;
	}

	public void setRelationId(String relationId) {

		this.relationId = relationId;
	}

	public String getTemplateInsId() {

		return templateInsId;
	}

	public void setTemplateInsId(String templateInsId) {

		this.templateInsId = templateInsId;
	}

	public String getTemplateInsName() {
		return templateInsName;
	}

	public void setTemplateInsName(String templateInsName) {
		this.templateInsName = templateInsName;
	}

	public String getObjId() {

		return objId;
	}

	public void setObjId(String objId) {

		this.objId = objId;
	}

	public String getTemplateTypeId() {

		return templateTypeId;
	}

	public void setTemplateTypeId(String templateTypeId) {

		this.templateTypeId = templateTypeId;
	}

	public String getObjType() {

		return objType;
	}

	public void setObjType(String objType) {

		this.objType = objType;
	}

	/**
	 * For each key, the value from map.get is converted with StringUtils.toString and passed to
	 * defaultIfEmpty with the field's current value as the fallback, so keys the map lacks keep
	 * what the object already held. The map itself must be non-null because map.get is called on
	 * it directly.
	 */
	public void fromMap(Map map) {
		/**
		 * 为关系标识赋值
		 */
		setRelationId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("relationId")), relationId));
		/**
		 * 为模板实例标识赋值
		 */
		setTemplateInsId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("templateInsId")), templateInsId));
		/**
		 * 为模板实例名称赋值
		 */
		setTemplateInsName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("templateInsName")), templateInsName));
		/**
		 * 为对象标识赋值
		 */
		setObjId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("objId")), objId));
		/**
		 * 为模板类型标识赋值
		 */
		setTemplateTypeId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("templateTypeId")), templateTypeId));
		/**
		 * 为对象类型赋值
		 */
		setObjType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("objType")), objType));
	}

	public Map toMap() {
		Map map = new HashMap();
		// Each field is converted together with its own column metadata, looked up by the same
		// name that initMetaData registered.
		map.put("relationId", StringUtils.toString(relationId, eiMetadata.getMeta("relationId")));
		map.put("templateInsId", StringUtils.toString(templateInsId, eiMetadata.getMeta("templateInsId")));
		map.put("templateInsName", StringUtils.toString(templateInsName, eiMetadata.getMeta("templateInsName")));
		map.put("objId", StringUtils.toString(objId, eiMetadata.getMeta("objId")));
		map.put("templateTypeId", StringUtils.toString(templateTypeId, eiMetadata.getMeta("templateTypeId")));
		map.put("objType", StringUtils.toString(objType, eiMetadata.getMeta("objType")));
		return map;
	}
}
