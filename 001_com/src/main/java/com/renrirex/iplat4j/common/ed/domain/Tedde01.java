/*
 * Represents one row of the designer control table as a bean whose columns are described in
 * metadata built at construction. The constructor calls initMetaData, which adds one EiColumn per
 * field to the inherited eiMetadata, with compEname as the only primary key column. fromMap fills
 * the fields from a map keyed by column name, and toMap renders them back into a new map using
 * that metadata. Every field is a string, so every value that fromMap reads goes through the same
 * defaultIfEmpty conversion.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设计器控件 (TEDDE01)
 */
public class Tedde01 extends DaoEPBase {

	/**
	 * Fields start as a single space rather than null; fromMap passes the current value in as the
	 * default, so a fresh bean hands in these spaces.
	 */
	private String compEname = " ";	// 控件英文名
	private String compCname = " ";	// 控件中文名
	private String compType = " ";	// 控件类型
	private String descInfo = " ";	// 描述
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * Metadata is built here because toMap looks up every column in eiMetadata by name.
	 */
	public Tedde01() {
		initMetaData();
	}

	/**
	 * Adds the nine columns in field order. Each block finishes its column with addMeta before the
	 * variable points at the next one, so settings for a column must stay inside its own block.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		// compEname is the only column with setPrimaryKey(true), so a row is identified by this
		// name alone.
		eiColumn = new EiColumn("compEname");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("控件英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("compCname");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("控件中文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("compType");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("控件类型");
		eiMetadata.addMeta(eiColumn);

		// descInfo allows 1000 characters, the widest column here; the name columns allow 50 and
		// 100.
		eiColumn = new EiColumn("descInfo");
		eiColumn.setFieldLength(1000);
		eiColumn.setDescName("描述");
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

	public String getCompEname() {
		return this.compEname;
	}

	/**
	 * Setters store the argument as given, null included, with no check; only fromMap applies a
	 * fallback.
	 */
	public void setCompEname(String compEname) {
		this.compEname = compEname;
	}

	public String getCompCname() {
		return this.compCname;
	}

	public void setCompCname(String compCname) {
		this.compCname = compCname;
	}

	public String getCompType() {
		return this.compType;
	}

	public void setCompType(String compType) {
		this.compType = compType;
	}

	public String getDescInfo() {
		return this.descInfo;
	}

	public void setDescInfo(String descInfo) {
		this.descInfo = descInfo;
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
	 * Reads each of the nine keys from map, turns the value into a string, and passes it to
	 * defaultIfEmpty with the field's current value as the fallback. That means fromMap merges the
	 * map into whatever the bean already holds. The order of the calls does not matter, because
	 * each line touches only its own field. A null map fails on the first map.get.
	 */
	public void fromMap(Map map) {
		setCompEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("compEname")), compEname));
		setCompCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("compCname")), compCname));
		setCompType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("compType")), compType));
		setDescInfo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("descInfo")), descInfo));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Creates a fresh HashMap on each call with the same nine keys fromMap reads. Each field is
	 * rendered through StringUtils.toString with the EiColumn registered under its name, so a
	 * column renamed in initMetaData but not here would be looked up under a name that no longer
	 * exists.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("compEname", StringUtils.toString(compEname, eiMetadata.getMeta("compEname")));
		map.put("compCname", StringUtils.toString(compCname, eiMetadata.getMeta("compCname")));
		map.put("compType", StringUtils.toString(compType, eiMetadata.getMeta("compType")));
		map.put("descInfo", StringUtils.toString(descInfo, eiMetadata.getMeta("descInfo")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
