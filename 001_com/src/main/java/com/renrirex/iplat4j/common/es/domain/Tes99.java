/*
 * Holds two string fields and converts them to and from a plain Map for the DaoEPBase layer. The
 * constructor registers both as columns in the inherited eiMetadata, and toMap formats each value
 * against that metadata.
 */
package com.renrirex.iplat4j.common.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tes99 extends DaoEPBase {
	/**
	 * 计算重复在线用户总数
	 */
	private String onlineDuplicated = " ";
	/**
	 * 不计算重复在线用户总数
	 */
	private String onlineDistinct = " ";

	/**
	 * Both columns are flagged as primary key, each with length 250, so the pair together forms
	 * the key.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("onlineDuplicated");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(250);
		eiColumn.setDescName("计算重复在线用户总数");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("onlineDistinct");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(250);
		eiColumn.setDescName("不计算重复在线用户总数");
		eiMetadata.addMeta(eiColumn);
	}

	public Tes99() {
		initMetaData();
	}

	/**
	 * onlineDuplicated<br>
	 */
	public String getOnlineDuplicated() {
		return this.onlineDuplicated;
	}

	/**
	 * onlineDuplicated<br>
	 */
	public void setOnlineDuplicated(String onlineDuplicated) {
		this.onlineDuplicated = onlineDuplicated;
	}

	/**
	 * onlineDistinct<br>
	 */
	public String getOnlineDistinct() {
		return this.onlineDistinct;
	}

	/**
	 * onlineDistinct<br>
	 */
	public void setOnlineDistinct(String onlineDistinct) {
		this.onlineDistinct = onlineDistinct;
	}

	@Override
	public void fromMap(Map map) {
		// Map values are converted with StringUtils.toString rather than cast, and the current
		// field value, a single space on a fresh object, is offered as the fallback.
		setOnlineDuplicated(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("onlineDuplicated")), onlineDuplicated));
		setOnlineDistinct(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("onlineDistinct")), onlineDistinct));
	}

	@Override
	public Map toMap() {
		// Each key must match a name registered in initMetaData, since getMeta is looked up by
		// that name.
		Map map = new HashMap();

		map.put("onlineDuplicated", StringUtils.toString(onlineDuplicated, eiMetadata.getMeta("onlineDuplicated")));
		map.put("onlineDistinct", StringUtils.toString(onlineDistinct, eiMetadata.getMeta("onlineDistinct")));

		return map;
	}

}
