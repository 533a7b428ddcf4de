/*
 * Holds an object name and an object type and converts them to and from a Map keyed "ObjectName"
 * and "ObjectType". Its accessors are getName/setName and getType/setType, so the property names
 * differ from both the field names and the map keys. fromMap and toMap work through the keys, and
 * toMap also needs the columns that the constructor registers.
 */
package com.renrirex.iplat4j.common.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * ORM mapping of table Tespr10
 * 
 */
@SuppressWarnings("all")
public class Tespr10 extends DaoEPBase {

	private String objectName = ""; // 名称
	private String objectType = ""; // 类型

	/**
	 * 初始化各字段的元数据信息
	 * 
	 */
	public void initMetaData() {
		EiColumn column;
		column = new EiColumn("ObjectName");
		column.setFieldLength(256);
		column.setDescName( "名称");
		eiMetadata.addMeta(column);
		column = new EiColumn("ObjectType");
		// The type column is declared 8 long, against 256 for the name, and toMap formats with
		// this metadata.
		column.setFieldLength(8);
		column.setDescName( "类型");
		eiMetadata.addMeta(column);
	}

	public Tespr10() {
		initMetaData();
	}

	/**
	 * 获取
	 */
	public String getName() {
		return this.objectName;
	}

	/**
	 * 设置
	 */
	public void setName(String name) {
		this.objectName = name;
	}

	/**
	 * 获取
	 */
	public String getType() {
		return this.objectType;
	}

	/**
	 * 设置
	 */
	public void setType(String type) {
		this.objectType = type;
	}

	/**
	 * 从Map中取值
	 * 
	 */
	@Override
	public void fromMap(Map map) {
		this.setName(StringUtils.defaultIfEmpty(StringUtils
				.toString(map.get("ObjectName")), this.objectName));
		this.setType(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("ObjectType")), this.objectType));
	}

	/**
	 * 将数据存入Map
	 * 
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();
		map.put("ObjectName", StringUtils.toString(this.objectName, eiMetadata
				.getMeta("ObjectName")));
		map.put("ObjectType", StringUtils.toString(this.objectType,
				eiMetadata.getMeta("ObjectType")));
		return map;
	}

}
