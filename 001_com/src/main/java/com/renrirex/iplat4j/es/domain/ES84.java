/*
 * Holds a name and display name as a DAO entity. The metadata for both columns is built in the
 * constructor and used by toMap.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 岗位/群组列表(ES84.query, ES84.queryGroup)：名称与显示名
 */
public class ES84 extends DaoEPBase {

	private String name = " "; // 名称
	private String displayName = " "; // 显示名

	/**
	 * 初始化各字段的元数据信息
	 */
	public void initMetaData() {
		EiColumn eiColumn;
		eiColumn = new EiColumn("name");
		// name is the primary key column, and displayName is not flagged.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("displayName");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("显示名");
		eiMetadata.addMeta(eiColumn);
	}

	public ES84() {
		initMetaData();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * 从Map中取值，空值保留原值
	 */
	@Override
	public void fromMap(Map map) {
		// The present field value is handed to defaultIfEmpty as the default for each key read
		// from the map.
		setName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("name")), name));
		setDisplayName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("displayName")), displayName));
	}

	/**
	 * 将数据存入Map
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();
		// Keys match the column names registered in initMetaData, which is how getMeta finds each
		// column.
		map.put("name", StringUtils.toString(name, eiMetadata.getMeta("name")));
		map.put("displayName", StringUtils.toString(displayName, eiMetadata.getMeta("displayName")));
		return map;
	}
}
