/*
 * Carries one post-user pairing: a post's name and display name, plus one user's name and display
 * name. Values move between maps and fields through fromMap and toMap, using the column meta built
 * by initMetaData.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 岗位及其用户：岗位名称、显示名，用户名、用户显示名
 */
public class ES8302 extends DaoEPBase {

	/**
	 * All four fields start as a single space rather than null.
	 */
	private String name = " "; // 岗位名称
	private String displayName = " "; // 岗位显示名
	private String userName = " "; // 用户名
	private String userDisplayName = " "; // 用户显示名

	/**
	 * 初始化各字段的元数据信息
	 */
	public void initMetaData() {
		EiColumn eiColumn;
		eiColumn = new EiColumn("name");
		// Only the post name is flagged primary key, and userName carries no key flag.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("岗位名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("displayName");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("岗位显示名");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("userName");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("用户名");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("userDisplayName");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("用户显示名");
		eiMetadata.addMeta(eiColumn);
	}

	/**
	 * Fills the metadata at construction so toMap finds a meta for each of the four keys it
	 * writes.
	 */
	public ES8302() {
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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserDisplayName() {
		return userDisplayName;
	}

	public void setUserDisplayName(String userDisplayName) {
		this.userDisplayName = userDisplayName;
	}

	/**
	 * 从Map中取值，空值保留原值
	 */
	@Override
	public void fromMap(Map map) {
		// Each value passes through StringUtils.toString and then defaultIfEmpty, with the field's
		// present value as the default.
		setName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("name")), name));
		setDisplayName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("displayName")), displayName));
		setUserName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userName")), userName));
		setUserDisplayName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userDisplayName")), userDisplayName));
	}

	/**
	 * 将数据存入Map
	 */
	@Override
	public Map toMap() {
		// Map keys equal the EiColumn names. Renaming only one side would make getMeta look up a
		// name that was never registered.
		Map map = new HashMap();
		map.put("name", StringUtils.toString(name, eiMetadata.getMeta("name")));
		map.put("displayName", StringUtils.toString(displayName, eiMetadata.getMeta("displayName")));
		map.put("userName", StringUtils.toString(userName, eiMetadata.getMeta("userName")));
		map.put("userDisplayName", StringUtils.toString(userDisplayName, eiMetadata.getMeta("userDisplayName")));
		return map;
	}
}
