/*
 * Holds a user id and a user display name and moves them between this object and a Map in two key
 * layouts. fromMap and toMap use "userId" and "userCname". fromUserMap accepts the "Name" and
 * "DisplayName" keys that Tespr00.toMap produces.
 */
package com.renrirex.iplat4j.common.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * ORM mapping of table Tespr05
 * 
 */
@SuppressWarnings("all")
public class Tespr05 extends DaoEPBase {

	private String userId = ""; // 名称
	private String userCname = ""; // 显示名称

	/**
	 * 初始化各字段的元数据信息
	 * 
	 */
	public void initMetaData() {
		EiColumn column;
		// These column names must match the keys in toMap, which looks each one up through
		// eiMetadata.getMeta.
		column = new EiColumn("userId");
		column.setFieldLength(256);
		column.setDescName( "名称");
		eiMetadata.addMeta(column);
		column = new EiColumn("userCname");
		column.setFieldLength(256);
		column.setDescName( "显示名称");
		eiMetadata.addMeta(column);
	}

	public Tespr05() {
		initMetaData();
	}

	/**
	 * 获取
	 */
	public String getUserId() {
		return this.userId;
	}

	/**
	 * 设置
	 */
	public void setUserId(String name) {
		this.userId = name;
	}

	/**
	 * 获取
	 */
	public String getUserCname() {
		return this.userCname;
	}

	/**
	 * 设置
	 */
	public void setUserCname(String displayName) {
		this.userCname = displayName;
	}
	
	/**
	 * 从Map中取值
	 * 
	 */
	@Override
	public void fromMap(Map map) {
		this.setUserId(StringUtils.defaultIfEmpty(StringUtils
				.toString(map.get("userId")), this.userId));
		this.setUserCname(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("userCname")), this.userCname));
	}
	
	/**
	 * 从Tespr00格式的Map（Name、DisplayName）中取值
	 * 
	 */
	public void fromUserMap(Map map) {
		// Lets a Tespr00 map fill this object directly, passing the current values as fallbacks
		// just as fromMap does.
		this.setUserId(StringUtils.defaultIfEmpty(StringUtils
				.toString(map.get("Name")), this.userId));
		this.setUserCname(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("DisplayName")), this.userCname));
	}

	/**
	 * 将数据存入Map
	 * 
	 */
	@Override
	public Map toMap() {
		// Output always uses the userId/userCname layout, so data read through fromUserMap comes
		// back under different keys.
		Map map = new HashMap();
		map.put("userId", StringUtils.toString(this.userId, eiMetadata
				.getMeta("userId")));
		map.put("userCname", StringUtils.toString(this.userCname,
				eiMetadata.getMeta("userCname")));
		return map;
	}

}
