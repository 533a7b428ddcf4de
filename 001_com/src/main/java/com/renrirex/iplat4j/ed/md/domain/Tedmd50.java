/*
 * Maps one TEDMD50 row onto a bean of nine fields, with nine EiColumn descriptors registered in
 * the inherited eiMetadata by the constructor. fromMap copies values in from an untyped Map and
 * toMap copies them out, both using the same key strings as the descriptors. id is the sole
 * primary-key column and the sole number; the other eight fields are text. toMap relies on the
 * descriptors by name, which construction has always registered.
 */
package com.renrirex.iplat4j.ed.md.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面模板 (TEDMD50)
 */
public class Tedmd50 extends DaoEPBase {

	/**
	 * id starts at 0 and every text field at a single space, so fromMap always has a non-null
	 * default to pass.
	 */
	private Long id = Long.valueOf(0);	// ID
	private String templetEname = " ";	// 模板英文名
	private String templetCname = " ";	// 模板中文名
	private String templetPath = " ";	// 模板路径
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * Registers the column descriptors before the instance is used, which toMap depends on.
	 */
	public Tedmd50() {
		initMetaData();
	}

	/**
	 * Adds a descriptor per field; name strings must stay in step with the keys in fromMap and
	 * toMap.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("id");
		// id is the only primary-key column: numeric with scale 0 and length 20.
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("ID");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("templetEname");
		// The three text columns allow 50 characters for templetEname, 100 for templetCname and
		// 256 for templetPath.
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("模板英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("templetCname");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("模板中文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("templetPath");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("模板路径");
		eiMetadata.addMeta(eiColumn);

		// The audit columns: 256 for creator and revisor, 14 for each time column, 1 for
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

	public String getTempletEname() {
		return this.templetEname;
	}

	public void setTempletEname(String templetEname) {
		this.templetEname = templetEname;
	}

	public String getTempletCname() {
		return this.templetCname;
	}

	public void setTempletCname(String templetCname) {
		this.templetCname = templetCname;
	}

	public String getTempletPath() {
		return this.templetPath;
	}

	public void setTempletPath(String templetPath) {
		this.templetPath = templetPath;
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
	 * Reads the nine keys from the map, each converted to text by StringUtils.toString first. id
	 * is parsed by NumberUtils.toLong and the eight text fields go through
	 * StringUtils.defaultIfEmpty, each with the field's current value as the default. A new
	 * instance therefore supplies 0 for id and a single space for templetPath.
	 */
	public void fromMap(Map map) {
		setId(NumberUtils.toLong(StringUtils.toString(map.get("id")), id));
		setTempletEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("templetEname")), templetEname));
		setTempletCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("templetCname")), templetCname));
		setTempletPath(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("templetPath")), templetPath));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Returns a new map with the same nine keys, each value rendered by StringUtils.toString from
	 * the field and its column descriptor, so editing the map leaves the fields unchanged.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("id", StringUtils.toString(id, eiMetadata.getMeta("id")));
		map.put("templetEname", StringUtils.toString(templetEname, eiMetadata.getMeta("templetEname")));
		map.put("templetCname", StringUtils.toString(templetCname, eiMetadata.getMeta("templetCname")));
		map.put("templetPath", StringUtils.toString(templetPath, eiMetadata.getMeta("templetPath")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
