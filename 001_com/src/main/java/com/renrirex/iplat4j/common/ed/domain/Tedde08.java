/*
 * Represents one row of the page template property table as a bean whose column metadata is built
 * at construction. initMetaData adds one EiColumn per field to the inherited eiMetadata. propId is
 * the single primary key, and templetId is a second numeric column that is not part of the key.
 * fromMap reads a map keyed by column name into the fields, parsing both ids as Longs and letting
 * the text columns fall back to their current values. toMap renders each field back into a new map
 * using the matching column. Field names, column names and map keys must match everywhere for
 * values to round-trip.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面模板属性 (TEDDE08)
 */
public class Tedde08 extends DaoEPBase {

	/**
	 * Both ids start at zero and every string at a single space, so a new bean holds no nulls;
	 * fromMap passes these values in as its defaults on a fresh bean.
	 */
	private Long propId = Long.valueOf(0);	// 属性ID
	/**
	 * templetId uses the same column name as the primary key of the page template bean, but here
	 * it is an ordinary numeric column.
	 */
	private Long templetId = Long.valueOf(0);	// 模板ID
	private String propEname = " ";	// 属性英文名
	private String propCname = " ";	// 属性中文名
	private String propValue = " ";	// 属性值
	private String descInfo = " ";	// 描述
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * toMap looks up every column in eiMetadata, so the metadata is built here before any caller
	 * can reach toMap.
	 */
	public Tedde08() {
		initMetaData();
	}

	/**
	 * Adds the eleven columns in field order; each block configures its column and calls addMeta
	 * before the local variable is reused.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		// propId is the only column marked as primary key, so each property row is identified by
		// this number alone. Type "N" with scale 0 and length 20 makes it a whole number of up to
		// twenty digits, held in a Long.
		eiColumn = new EiColumn("propId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("属性ID");
		eiMetadata.addMeta(eiColumn);

		// templetId is described the same way as propId, a numeric whole-number column of length
		// 20, but without setPrimaryKey, so many property rows can share one templetId value.
		eiColumn = new EiColumn("templetId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("模板ID");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("propEname");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("属性英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("propCname");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("属性中文名");
		eiMetadata.addMeta(eiColumn);

		// propValue and descInfo each allow 1000 characters; the name columns allow 50 and 100.
		eiColumn = new EiColumn("propValue");
		eiColumn.setFieldLength(1000);
		eiColumn.setDescName("属性值");
		eiMetadata.addMeta(eiColumn);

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

	public Long getPropId() {
		return this.propId;
	}

	/**
	 * Setters store the argument as given, with no null, range or length check; only fromMap
	 * supplies a fallback.
	 */
	public void setPropId(Long propId) {
		this.propId = propId;
	}

	public Long getTempletId() {
		return this.templetId;
	}

	public void setTempletId(Long templetId) {
		this.templetId = templetId;
	}

	public String getPropEname() {
		return this.propEname;
	}

	public void setPropEname(String propEname) {
		this.propEname = propEname;
	}

	public String getPropCname() {
		return this.propCname;
	}

	public void setPropCname(String propCname) {
		this.propCname = propCname;
	}

	public String getPropValue() {
		return this.propValue;
	}

	public void setPropValue(String propValue) {
		this.propValue = propValue;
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
	 * Reads each of the eleven keys from map and converts the value to a string first. propId and
	 * templetId then go through NumberUtils.toLong, and the text columns go through
	 * defaultIfEmpty. Each call receives the field's current value as its fallback, so calling
	 * fromMap on a populated bean overlays the map instead of resetting it. Each line sets only
	 * its own field, so the order of the lines has no effect. A null map throws a
	 * NullPointerException on the first map.get.
	 */
	public void fromMap(Map map) {
		setPropId(NumberUtils.toLong(StringUtils.toString(map.get("propId")), propId));
		// templetId is parsed from the string form of the map value, with the current templetId as
		// the default, the same way as propId.
		setTempletId(NumberUtils.toLong(StringUtils.toString(map.get("templetId")), templetId));
		setPropEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEname")), propEname));
		setPropCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propCname")), propCname));
		setPropValue(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propValue")), propValue));
		setDescInfo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("descInfo")), descInfo));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Builds a new HashMap on every call with the same eleven keys fromMap reads. Each field is
	 * rendered through StringUtils.toString with the EiColumn registered under its name, so both
	 * numeric ids are formatted with their type "N" descriptions. A key renamed in one place but
	 * not the other would no longer round-trip through fromMap.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("propId", StringUtils.toString(propId, eiMetadata.getMeta("propId")));
		map.put("templetId", StringUtils.toString(templetId, eiMetadata.getMeta("templetId")));
		map.put("propEname", StringUtils.toString(propEname, eiMetadata.getMeta("propEname")));
		map.put("propCname", StringUtils.toString(propCname, eiMetadata.getMeta("propCname")));
		map.put("propValue", StringUtils.toString(propValue, eiMetadata.getMeta("propValue")));
		map.put("descInfo", StringUtils.toString(descInfo, eiMetadata.getMeta("descInfo")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
