/*
 * Holds one theme row (id, name, English name and preview image) and converts it to and from a Map
 * keyed by the field names. The constructor registers the four columns in eiMetadata, with themaId
 * as primary key. toMap looks each column up by the same key to format the value. fromMap turns
 * each map value into a string and passes the current field value as the fallback.
 */
package com.renrirex.iplat4j.common.ev.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * ORM mapping of table Tevcm01
 * 主题表
 */
@SuppressWarnings("all")
public class Tevcm01 extends DaoEPBase {

	/**
	 * These fields start as a single space, not the "" used by the es domain classes, so an
	 * untouched instance passes " " to toMap and as the fallback in fromMap.
	 */
	private String themaId = " "; // 主题标识
	private String themaName = " "; // 主题名称
	private String themaEname = " "; // 主题英文名称
	private String themaImag = " "; // 主题效果图

	/**
	 * 初始化各字段的元数据信息
	 * 
	 */
	public void initMetaData() {
		EiColumn column;
		column = new EiColumn("themaId");
		// themaId is the only column in this class marked as primary key.
		column.setPrimaryKey(true);
		column.setFieldLength(50);
		column.setDescName( "主题标识");
		eiMetadata.addMeta(column);
		column = new EiColumn("themaName");
		column.setFieldLength(20);
		column.setDescName( "主题名称");
		eiMetadata.addMeta(column);
		column = new EiColumn("themaEname");
		column.setFieldLength(20);
		column.setDescName( "主题英文名称");
		eiMetadata.addMeta(column);
		column = new EiColumn("themaImag");
		// The image column is the widest here at 100; the name columns are 20 and the id is 50.
		column.setFieldLength(100);
		column.setDescName( "主题效果图");
		eiMetadata.addMeta(column);
	}

	public Tevcm01() {
		initMetaData();
	}

	/**
	 * 获取主题标识
	 */
	public String getThemaId() {
		return this.themaId;
	}

	/**
	 * 设置主题标识
	 */
	public void setThemaId(String themaId) {
		this.themaId = themaId;
	}

	/**
	 * 获取主题名称
	 */
	public String getThemaName() {
		return this.themaName;
	}

	/**
	 * 设置主题名称
	 */
	public void setThemaName(String themaName) {
		this.themaName = themaName;
	}

	/**
	 * 获取主题英文名称
	 */
	public String getThemaEname() {
		return this.themaEname;
	}

	/**
	 * 设置主题英文名称
	 */
	public void setThemaEname(String themaEname) {
		this.themaEname = themaEname;
	}

	/**
	 * 获取主题效果图
	 */
	public String getThemaImag() {
		return this.themaImag;
	}

	/**
	 * 设置主题效果图
	 */
	public void setThemaImag(String themaImag) {
		this.themaImag = themaImag;
	}

	/**
	 * 从Map中取值
	 * 
	 */
	@Override
	public void fromMap(Map map) {
		this.setThemaId(StringUtils.defaultIfEmpty(StringUtils
				.toString(map.get("themaId")), this.themaId));
		this.setThemaName(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("themaName")), this.themaName));
		this.setThemaEname(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("themaEname")), this.themaEname));
		this.setThemaImag(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("themaImag")), this.themaImag));
	}

	/**
	 * 将数据存入Map
	 * 
	 */
	@Override
	public Map toMap() {
		// The keys written here are the ones fromMap reads, so the result can be read back by
		// another Tevcm01.
		Map map = new HashMap();
		map.put("themaId", StringUtils.toString(this.themaId, eiMetadata
				.getMeta("themaId")));
		map.put("themaName", StringUtils.toString(this.themaName, eiMetadata
				.getMeta("themaName")));
		map.put("themaEname", StringUtils.toString(this.themaEname,
				eiMetadata.getMeta("themaEname")));
		map.put("themaImag", StringUtils.toString(this.themaImag, eiMetadata
				.getMeta("themaImag")));
		return map;
	}

}
