/*
 * Maps one SQL definition row: a SQL id as the single primary key, the condition text of up to
 * 2000 characters, and four audit columns. The constructor registers the column metadata. fromMap
 * and toMap move values between the fields and a map under the keys registered there.
 */
package com.renrirex.iplat4j.common.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * ORM mapping of table TESDA02：数据权限SQL定义
 */
public class Tesda02 extends DaoEPBase {

	/**
	 * Fields default to a single space, not null.
	 */
	private String sqlId = " "; // SQL标识
	/**
	 * Holds the condition text as a plain string. The setter does not enforce the 2000 length
	 * recorded in the metadata, so longer text is stored as given.
	 */
	private String sqlText = " "; // SQL条件
	private String recCreator = " "; // 记录创建责任者
	private String recCreateTime = " "; // 记录创建时刻
	private String recRevisor = " "; // 记录修改责任者
	private String recReviseTime = " "; // 记录修改时刻

	/**
	 * 初始化各字段的元数据信息
	 */
	public void initMetaData() {
		EiColumn eiColumn;
		// sqlId alone is the key, so each SQL id names exactly one condition text.
		eiColumn = new EiColumn("sqlId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("SQL标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("sqlText");
		eiColumn.setFieldLength(2000);
		eiColumn.setDescName("SQL条件");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时刻");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recRevisor");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录修改责任者");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recReviseTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录修改时刻");
		eiMetadata.addMeta(eiColumn);
	}

	/**
	 * Running initMetaData here gives each instance its column metadata before toMap looks columns
	 * up.
	 */
	public Tesda02() {
		initMetaData();
	}

	public String getSqlId() {
		return sqlId;
	}

	public void setSqlId(String sqlId) {
		this.sqlId = sqlId;
	}

	public String getSqlText() {
		return sqlText;
	}

	public void setSqlText(String sqlText) {
		this.sqlText = sqlText;
	}

	public String getRecCreator() {
		return recCreator;
	}

	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	public String getRecCreateTime() {
		return recCreateTime;
	}

	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	public String getRecRevisor() {
		return recRevisor;
	}

	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	public String getRecReviseTime() {
		return recReviseTime;
	}

	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	/**
	 * 从Map中取值，空值保留原值
	 */
	@Override
	public void fromMap(Map map) {
		setSqlId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sqlId")), sqlId));
		// When sqlText arrives empty, the current text is kept, so the text cannot be emptied
		// through fromMap. setSqlText stores any value it is given.
		setSqlText(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sqlText")), sqlText));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
	}

	/**
	 * 将数据存入Map
	 */
	@Override
	public Map toMap() {
		// Built fresh on each call. Every key is put, even when the field still holds its
		// single-space default.
		Map map = new HashMap();
		map.put("sqlId", StringUtils.toString(sqlId, eiMetadata.getMeta("sqlId")));
		map.put("sqlText", StringUtils.toString(sqlText, eiMetadata.getMeta("sqlText")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		return map;
	}
}
