/*
 * Holds one query-form field record as a mutable bean on top of DaoEPBase, with nine String fields
 * that all start as a single space " ". The constructor registers an EiColumn for each field in
 * the inherited eiMetadata. fromMap and toMap then move values between the fields and a map under
 * the same nine keys. Unlike the button entity, it has no numeric field and flags no column as a
 * primary key, so every value takes the String path in both directions.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/** 
 * 查询表单字段信息实体类
 * 
 **/
public class Tedmdb1 extends DaoEPBase {

	// 查询表单ID
	private String formId = " ";

	// 字段名称
	private String fieldName = " ";

	// 字段描述
	private String fieldDesc = " ";

	// 是否查询字段
	private String isQueryField = " ";

	// 是否列表字段
	private String isListField = " ";

	// 字段类型
	private String fieldType = " ";

	// 小代码
	private String codesetCode = " ";

	// 字段数据类型
	private String fieldDataType = " ";

	// 查询类型
	private String queryType = " ";

	// columns START

	public void initMetaData() {
		// formId here is a String column of length 64, not the numeric id column that the button
		// entity uses under the same name.
		EiColumn eiColumn = new EiColumn("formId");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("查询表单ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fieldName");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("字段名称");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fieldDesc");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("字段描述");
		this.eiMetadata.addMeta(eiColumn);

		// isQueryField, isListField, fieldType and queryType each allow exactly one character.
		eiColumn = new EiColumn("isQueryField");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("是否查询字段");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("isListField");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("是否列表字段");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fieldType");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("字段类型");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("codesetCode");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("小代码");
		this.eiMetadata.addMeta(eiColumn);

		// fieldDataType allows 10 characters, while codesetCode just above allows 64.
		eiColumn = new EiColumn("fieldDataType");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("字段数据类型");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("queryType");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("查询类型");
		this.eiMetadata.addMeta(eiColumn);
	}

	// columns END

	public Tedmdb1() {
		// This must run before toMap, whose getMeta calls look up the columns registered here by
		// name.
		initMetaData();
	}

	/**
	 * 获取查询表单ID
	 */
	public String getFormId() {
		return this.formId;
	}

	/**
	 * 设置查询表单ID
	 */
	public void setFormId(String formId) {
		this.formId = formId;
	}

	/**
	 * 获取字段名称
	 */
	public String getFieldName() {
		return this.fieldName;
	}

	/**
	 * 设置字段名称
	 */
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * 获取字段描述
	 */
	public String getFieldDesc() {
		return this.fieldDesc;
	}

	/**
	 * 设置字段描述
	 */
	public void setFieldDesc(String fieldDesc) {
		this.fieldDesc = fieldDesc;
	}

	/**
	 * 获取是否查询字段
	 */
	public String getIsQueryField() {
		return this.isQueryField;
	}

	/**
	 * 设置是否查询字段
	 */
	public void setIsQueryField(String isQueryField) {
		this.isQueryField = isQueryField;
	}

	/**
	 * 获取是否列表字段
	 */
	public String getIsListField() {
		return this.isListField;
	}

	/**
	 * 设置是否列表字段
	 */
	public void setIsListField(String isListField) {
		this.isListField = isListField;
	}

	/**
	 * 获取字段类型
	 */
	public String getFieldType() {
		return this.fieldType;
	}

	/**
	 * 设置字段类型
	 */
	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	/**
	 * 获取小代码
	 */
	public String getCodesetCode() {
		return this.codesetCode;
	}

	/**
	 * 设置小代码
	 */
	public void setCodesetCode(String codesetCode) {
		this.codesetCode = codesetCode;
	}

	/**
	 * 获取字段数据类型
	 */
	public String getFieldDataType() {
		return this.fieldDataType;
	}

	/**
	 * 设置字段数据类型
	 */
	public void setFieldDataType(String fieldDataType) {
		this.fieldDataType = fieldDataType;
	}

	/**
	 * 获取查询类型
	 */
	public String getQueryType() {
		return this.queryType;
	}

	/**
	 * 设置查询类型
	 */
	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}

	/**
	 * 从Map复制值
	 * @param map 参数 
	 */
	@Override
	public void fromMap(Map map) {
		// All nine fields share one rule: the map value is turned into a String and passed to
		// defaultIfEmpty with the field's current value as the default. On a fresh object that
		// default is " ", so a map lacking "fieldDesc" offers back the initial value. The key
		// strings must match those in initMetaData and toMap.
		setFormId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("formId")), this.formId));
		setFieldName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fieldName")), this.fieldName));
		setFieldDesc(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fieldDesc")), this.fieldDesc));
		setIsQueryField(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("isQueryField")), this.isQueryField));
		setIsListField(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("isListField")), this.isListField));
		setFieldType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fieldType")), this.fieldType));
		setCodesetCode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("codesetCode")), this.codesetCode));
		setFieldDataType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fieldDataType")), this.fieldDataType));
		// Setters store what they receive without checks, so this is the only place where the
		// current-value fallback applies. Direct setter calls can still place null in a field.
		setQueryType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("queryType")), this.queryType));
	}

	/**
	 * 实体类转Map
	 * @return map
	 */
	@Override
	public Map toMap() {
		// A new HashMap is created on each call, and each field is formatted with the column
		// registered under the same key.
		Map map = new HashMap();
		map.put("formId", StringUtils.toString(this.formId, this.eiMetadata.getMeta("formId")));
		map.put("fieldName", StringUtils.toString(this.fieldName, this.eiMetadata.getMeta("fieldName")));
		map.put("fieldDesc", StringUtils.toString(this.fieldDesc, this.eiMetadata.getMeta("fieldDesc")));
		map.put("isQueryField", StringUtils.toString(this.isQueryField, this.eiMetadata.getMeta("isQueryField")));
		map.put("isListField", StringUtils.toString(this.isListField, this.eiMetadata.getMeta("isListField")));
		map.put("fieldType", StringUtils.toString(this.fieldType, this.eiMetadata.getMeta("fieldType")));
		map.put("codesetCode", StringUtils.toString(this.codesetCode, this.eiMetadata.getMeta("codesetCode")));
		map.put("fieldDataType", StringUtils.toString(this.fieldDataType, this.eiMetadata.getMeta("fieldDataType")));
		map.put("queryType", StringUtils.toString(this.queryType, this.eiMetadata.getMeta("queryType")));
		// The nine keys match those read in fromMap, so a map produced here can be passed back
		// into fromMap.
		return map;
	}
}
