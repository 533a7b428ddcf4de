/*
 * Holds one record of nine string columns keyed by configId: a name, a path, a configure value of
 * up to 1024 characters, and five audit columns. The constructor describes every column to the
 * inherited eiMetadata, and toMap later looks those descriptions up by name, so registration has
 * to come first. fromMap copies values in from a map keyed by the column names, and toMap builds a
 * fresh map back out of the fields.
 */
package com.renrirex.iplat4j.ed.nm.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * nginx代理配置 (TEDNM06)
 */
public class EDNM06 extends DaoEPBase {

	/**
	 * Every field starts as a single space rather than null, and that starting value is what
	 * fromMap offers as the default for a key the map does not supply.
	 */
	private String configId = " ";	// 配置标识
	private String name = " ";	// 名称
	private String path = " ";	// 路径
	private String configure = " ";	// 实际代理地址
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	public EDNM06() {
		initMetaData();
	}

	/**
	 * Each block adds one column named exactly like a field, with its length and description.
	 * These names are also the keys toMap passes to getMeta, so renaming a field means changing
	 * both places. Running this method again calls addMeta again for every column.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("configId");
		// configId is the only column marked as primary key, so it alone identifies a record.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("配置标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("name");
		eiColumn.setFieldLength(128);
		eiColumn.setDescName("名称");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("path");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("路径");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("configure");
		eiColumn.setFieldLength(1024);
		eiColumn.setDescName("实际代理地址");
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

		eiColumn = new EiColumn("archiveFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);
	}

	public String getConfigId() {
		return this.configId;
	}

	/**
	 * Setters store the value as given, with no null check and no check against the lengths
	 * declared in initMetaData.
	 */
	public void setConfigId(String configId) {
		this.configId = configId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getConfigure() {
		return this.configure;
	}

	public void setConfigure(String configure) {
		this.configure = configure;
	}

	public String getRecCreator() {
		return this.recCreator;
	}

	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	public String getRecCreateTime() {
		return this.recCreateTime;
	}

	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	public String getRecRevisor() {
		return this.recRevisor;
	}

	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	public String getRecReviseTime() {
		return this.recReviseTime;
	}

	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	public String getArchiveFlag() {
		return this.archiveFlag;
	}

	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	/**
	 * Works in column order: each key's value goes through StringUtils.toString and then
	 * defaultIfEmpty, with the field's current value as the default. A null map throws
	 * NullPointerException on the first get. For a map holding only configId, the other eight
	 * lookups return null, and those fields are offered their current value as the default, which
	 * is a single space on a new instance.
	 */
	public void fromMap(Map map) {
		setConfigId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("configId")), configId));
		setName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("name")), name));
		setPath(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("path")), path));
		setConfigure(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("configure")), configure));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	public Map toMap() {
		// A new HashMap is built on each call, so edits to the returned map do not reach the
		// fields.
		Map map = new HashMap();
		map.put("configId", StringUtils.toString(configId, eiMetadata.getMeta("configId")));
		map.put("name", StringUtils.toString(name, eiMetadata.getMeta("name")));
		map.put("path", StringUtils.toString(path, eiMetadata.getMeta("path")));
		map.put("configure", StringUtils.toString(configure, eiMetadata.getMeta("configure")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
