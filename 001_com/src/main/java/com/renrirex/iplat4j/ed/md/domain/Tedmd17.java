/*
 * Maps one TEDMD17 row onto a bean of nine fields and registers nine matching EiColumn descriptors
 * in the inherited eiMetadata from its constructor. fromMap fills the fields from an untyped Map
 * by the same key strings, and toMap writes them back out using each column's descriptor. id is
 * the only primary-key column, and regionId is a plain numeric column beside it. keyName and
 * keyValue are free text, keyValue allowing the longest value in this table.
 */
package com.renrirex.iplat4j.ed.md.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面区域参数值 (TEDMD17)
 */
public class Tedmd17 extends DaoEPBase {

	/**
	 * Numbers start at 0 and text at a single space, giving fromMap a non-null default for every
	 * key on a fresh instance.
	 */
	private Long id = Long.valueOf(0);	// ID
	private Long regionId = Long.valueOf(0);	// 区域ID
	private String keyName = " ";	// 参数名
	private String keyValue = " ";	// 参数值
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * Runs initMetaData up front so toMap always finds a descriptor for each key.
	 */
	public Tedmd17() {
		initMetaData();
	}

	/**
	 * Registers one descriptor per field; a renamed key here must be renamed in fromMap and toMap
	 * too, since toMap looks descriptors up by the same string.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("id");
		// id is the single primary-key column: numeric with scale 0 and length 20.
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("ID");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("regionId");
		// regionId has the same numeric shape as id but no key flag.
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("区域ID");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("keyName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("参数名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("keyValue");
		// keyValue allows 1000 characters, against 50 for keyName.
		eiColumn.setFieldLength(1000);
		eiColumn.setDescName("参数值");
		eiMetadata.addMeta(eiColumn);

		// The audit columns: 256 characters for creator and revisor, 14 for the two time columns,
		// 1 for archiveFlag.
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

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getRegionId() {
		return this.regionId;
	}

	public void setRegionId(Long regionId) {
		this.regionId = regionId;
	}

	public String getKeyName() {
		return this.keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getKeyValue() {
		return this.keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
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
	 * Reads the nine keys, each raw value turned to text by StringUtils.toString. id and regionId
	 * are parsed by NumberUtils.toLong and the other seven go through StringUtils.defaultIfEmpty,
	 * each with the field's current value passed as the default. For example, on a new instance
	 * the default for id is 0 and for keyValue a single space.
	 */
	public void fromMap(Map map) {
		setId(NumberUtils.toLong(StringUtils.toString(map.get("id")), id));
		setRegionId(NumberUtils.toLong(StringUtils.toString(map.get("regionId")), regionId));
		setKeyName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("keyName")), keyName));
		setKeyValue(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("keyValue")), keyValue));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Builds a fresh map keyed exactly as fromMap reads it, each value produced by
	 * StringUtils.toString from the field and its descriptor, so output from toMap can be fed back
	 * to fromMap.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("id", StringUtils.toString(id, eiMetadata.getMeta("id")));
		map.put("regionId", StringUtils.toString(regionId, eiMetadata.getMeta("regionId")));
		map.put("keyName", StringUtils.toString(keyName, eiMetadata.getMeta("keyName")));
		map.put("keyValue", StringUtils.toString(keyValue, eiMetadata.getMeta("keyValue")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
