/*
 * Holds a name, a display name and a remark for one row and converts them to and from a Map keyed
 * "Name", "DisplayName" and "Desc". The constructor registers a column 256 long for each field in
 * eiMetadata. toMap then looks each column up by the same key to format the value. fromMap turns
 * each map value into a string and passes the field's current value as the fallback.
 */
package com.renrirex.iplat4j.common.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * ORM mapping of table Tespr09
 * 
 */
@SuppressWarnings("all")
public class Tespr09 extends DaoEPBase {

	/**
	 * Fields start as "", so an untouched instance hands toMap empty strings rather than null.
	 */
	private String name = ""; // 名称
	private String displayName = ""; // 显示名称
	private String desc = ""; // 备注

	/**
	 * 初始化各字段的元数据信息
	 * 
	 */
	public void initMetaData() {
		EiColumn column;
		column = new EiColumn("Name");
		column.setFieldLength(256);
		column.setDescName( "名称");
		eiMetadata.addMeta(column);
		column = new EiColumn("DisplayName");
		column.setFieldLength(256);
		column.setDescName( "显示名称");
		eiMetadata.addMeta(column);
		// "Desc" must stay spelled the same here as in fromMap and toMap, because toMap finds the
		// column by that key.
		column = new EiColumn("Desc");
		column.setFieldLength(256);
		column.setDescName( "备注");
		eiMetadata.addMeta(column);
	}

	public Tespr09() {
		initMetaData();
	}

	/**
	 * 获取
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * 设置
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取
	 */
	public String getDisplayName() {
		return this.displayName;
	}

	/**
	 * 设置
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * 获取
	 */
	public String getDesc() {
		return this.desc;
	}

	/**
	 * 设置
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * 从Map中取值
	 * 
	 */
	@Override
	public void fromMap(Map map) {
		this.setName(StringUtils.defaultIfEmpty(StringUtils
				.toString(map.get("Name")), this.name));
		this.setDisplayName(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("DisplayName")), this.displayName));
		this.setDesc(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("Desc")), this.desc));
	}

	/**
	 * 将数据存入Map
	 * 
	 */
	@Override
	public Map toMap() {
		// A new map is built on each call, and its three keys are the ones fromMap reads, so this
		// output can be fed back into fromMap.
		Map map = new HashMap();
		map.put("Name", StringUtils.toString(this.name, eiMetadata
				.getMeta("Name")));
		map.put("DisplayName", StringUtils.toString(this.displayName,
				eiMetadata.getMeta("DisplayName")));
		map.put("Desc", StringUtils.toString(this.desc, eiMetadata
				.getMeta("Desc")));
		return map;
	}

}
