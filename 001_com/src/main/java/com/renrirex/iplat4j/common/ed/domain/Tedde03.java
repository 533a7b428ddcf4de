/*
 * Represents one row of the designer control event table as a bean whose column metadata is built
 * in the constructor. initMetaData registers one EiColumn per field on the inherited eiMetadata,
 * and eventId is the single numeric primary key. fromMap fills the fields from a map keyed by
 * column name, parsing eventId as a Long and letting the text columns fall back to their current
 * values. toMap renders every field back into a new map using the same metadata. Field names,
 * column names and map keys have to match in all three places.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设计器控件事件 (TEDDE03)
 */
public class Tedde03 extends DaoEPBase {

	/**
	 * eventId starts at zero and the strings at a single space, so a fresh bean holds no nulls;
	 * these values are also what fromMap passes as defaults on a fresh bean.
	 */
	private Long eventId = Long.valueOf(0);	// 事件ID
	/**
	 * compEname carries the same column name as the primary key of the designer control bean, but
	 * here it is an ordinary column without setPrimaryKey.
	 */
	private String compEname = " ";	// 控件英文名
	private String eventName = " ";	// 事件名称
	private String eventCname = " ";	// 事件中文名
	private String descInfo = " ";	// 描述
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * toMap depends on eiMetadata already holding every column, which is why the metadata is built
	 * during construction.
	 */
	public Tedde03() {
		initMetaData();
	}

	/**
	 * Registers the ten columns in field order, finishing each one with addMeta before the local
	 * variable is reused for the next.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		// Type "N" with scale 0 and length 20 describes eventId as a whole number of up to twenty
		// digits, held in a Long field. It is the only key column, so each event row is identified
		// by this number alone.
		eiColumn = new EiColumn("eventId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("事件ID");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("compEname");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("控件英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("eventName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("事件名称");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("eventCname");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("事件中文名");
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

	public Long getEventId() {
		return this.eventId;
	}

	/**
	 * Setters assign the argument as given, with no check for null or range; defaults apply only
	 * through fromMap.
	 */
	public void setEventId(Long eventId) {
		this.eventId = eventId;
	}

	public String getCompEname() {
		return this.compEname;
	}

	public void setCompEname(String compEname) {
		this.compEname = compEname;
	}

	public String getEventName() {
		return this.eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getEventCname() {
		return this.eventCname;
	}

	public void setEventCname(String eventCname) {
		this.eventCname = eventCname;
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
	 * Reads each of the ten keys from map and converts the value to a string first. eventId then
	 * goes through NumberUtils.toLong, and the other columns go through defaultIfEmpty. Every call
	 * is given the field's current value as the fallback. As a result, running fromMap on a
	 * populated bean lays the map over the existing values instead of resetting them. A null map
	 * fails with a NullPointerException on the first map.get.
	 */
	public void fromMap(Map map) {
		// eventId is parsed from the string form of the map value, and the current eventId is
		// passed as the default.
		setEventId(NumberUtils.toLong(StringUtils.toString(map.get("eventId")), eventId));
		setCompEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("compEname")), compEname));
		setEventName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("eventName")), eventName));
		setEventCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("eventCname")), eventCname));
		setDescInfo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("descInfo")), descInfo));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Returns a new HashMap on every call with the same ten keys fromMap reads. Each value is
	 * rendered by StringUtils.toString with its own EiColumn, so eventId is formatted together
	 * with its numeric column description.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("eventId", StringUtils.toString(eventId, eiMetadata.getMeta("eventId")));
		map.put("compEname", StringUtils.toString(compEname, eiMetadata.getMeta("compEname")));
		map.put("eventName", StringUtils.toString(eventName, eiMetadata.getMeta("eventName")));
		map.put("eventCname", StringUtils.toString(eventCname, eiMetadata.getMeta("eventCname")));
		map.put("descInfo", StringUtils.toString(descInfo, eiMetadata.getMeta("descInfo")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
