/*
 * Maps one TEDMD51 row onto a bean of nine fields and, from the constructor, registers nine
 * matching EiColumn descriptors in the inherited eiMetadata. fromMap and toMap exchange the same
 * nine keys with an untyped Map. id and templetId are Long columns parsed with NumberUtils.toLong,
 * and the remaining seven are text passed through StringUtils.defaultIfEmpty. Only id is flagged
 * as primary key.
 */
package com.renrirex.iplat4j.ed.md.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面模板区域 (TEDMD51)
 */
public class Tedmd51 extends DaoEPBase {

	/**
	 * Numbers start at 0 and text at a single space, so no field is null unless a setter is handed
	 * null.
	 */
	private Long id = Long.valueOf(0);	// ID
	private Long templetId = Long.valueOf(0);	// 模板ID
	private String regionEname = " ";	// 区域英文名
	private String regionType = " ";	// 区域类型
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * Calls initMetaData so toMap can find each column's descriptor on any instance.
	 */
	public Tedmd51() {
		initMetaData();
	}

	/**
	 * Registers one descriptor per field; each name must equal the key string used in fromMap and
	 * toMap.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("id");
		// id alone is the primary key: numeric with scale 0 and length 20.
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("ID");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("templetId");
		// templetId shares id's numeric shape but has no key flag, so many rows may carry the same
		// value.
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("模板ID");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("regionEname");
		// regionEname allows 50 characters and regionType 10.
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("区域英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("regionType");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("区域类型");
		eiMetadata.addMeta(eiColumn);

		// The audit columns: 256 for creator and revisor, 14 for the two time columns, 1 for
		// archiveFlag.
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

	public Long getTempletId() {
		return this.templetId;
	}

	public void setTempletId(Long templetId) {
		this.templetId = templetId;
	}

	public String getRegionEname() {
		return this.regionEname;
	}

	public void setRegionEname(String regionEname) {
		this.regionEname = regionEname;
	}

	public String getRegionType() {
		return this.regionType;
	}

	public void setRegionType(String regionType) {
		this.regionType = regionType;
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
	 * Reads the nine keys, each raw value turned to text by StringUtils.toString. The two Long
	 * columns are parsed by NumberUtils.toLong and the text columns go through
	 * StringUtils.defaultIfEmpty, each with the current field value as the default. On a fresh
	 * instance that default is 0 for templetId and a single space for regionType.
	 */
	public void fromMap(Map map) {
		setId(NumberUtils.toLong(StringUtils.toString(map.get("id")), id));
		setTempletId(NumberUtils.toLong(StringUtils.toString(map.get("templetId")), templetId));
		setRegionEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("regionEname")), regionEname));
		setRegionType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("regionType")), regionType));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Builds a new map with the nine keys fromMap reads, each value produced by
	 * StringUtils.toString from the field and its descriptor in eiMetadata.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("id", StringUtils.toString(id, eiMetadata.getMeta("id")));
		map.put("templetId", StringUtils.toString(templetId, eiMetadata.getMeta("templetId")));
		map.put("regionEname", StringUtils.toString(regionEname, eiMetadata.getMeta("regionEname")));
		map.put("regionType", StringUtils.toString(regionType, eiMetadata.getMeta("regionType")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
