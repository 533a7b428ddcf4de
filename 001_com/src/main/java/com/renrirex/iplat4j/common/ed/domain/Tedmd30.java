/*
 * Carries one record of fifteen columns as a DaoEPBase bean. The constructor fills the inherited
 * eiMetadata with every column's description, and toMap relies on that metadata. fromMap reads a
 * loosely typed map through the setters, using each field's present value as the fallback. toMap
 * renders every field as text with its column metadata. year, month and day are Longs parsed by
 * NumberUtils.toLong, and the other twelve columns are strings. The numeric date parts and the
 * date strings are stored independently, so nothing in this class keeps them consistent with one
 * another.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 工作日历 (TEDMD30)
 */
public class Tedmd30 extends DaoEPBase {

	/**
	 * seqId is the key, yet it is a string rather than a number. Like the other text fields it
	 * starts as a single space.
	 */
	private String seqId = " ";	// 序号
	private String dateStr = " ";	// 日期
	/**
	 * The three numeric parts start at zero. On a new instance that zero is also the fallback that
	 * fromMap hands to NumberUtils.toLong.
	 */
	private Long year = Long.valueOf(0);	// 年
	private Long month = Long.valueOf(0);	// 月
	private Long day = Long.valueOf(0);	// 日
	private String week = " ";	// 星期
	private String weekEnd = " ";	// 所在周末日期
	private String holidayFlag = " ";	// 节假日标记
	private String state = " ";	// 状态
	private String remark = " ";	// 备注
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	public Tedmd30() {
		// initMetaData runs here so that toMap always finds its column entries.
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn;

		// seqId is the primary key but sets no type, so it stays a text column. Compare the
		// numeric keys that set type "N".
		eiColumn = new EiColumn("seqId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("序号");
		eiMetadata.addMeta(eiColumn);

		// dateStr and weekEnd both declare length 8.
		eiColumn = new EiColumn("dateStr");
		eiColumn.setFieldLength(8);
		eiColumn.setDescName("日期");
		eiMetadata.addMeta(eiColumn);

		// year, month and day are type "N" with scale 0. Their lengths are 4, 2 and 2, and those
		// lengths are metadata only.
		eiColumn = new EiColumn("year");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(4);
		eiColumn.setDescName("年");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("month");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("月");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("day");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("日");
		eiMetadata.addMeta(eiColumn);

		// week is a text column of length 10, separate from the numeric day.
		eiColumn = new EiColumn("week");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("星期");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("weekEnd");
		eiColumn.setFieldLength(8);
		eiColumn.setDescName("所在周末日期");
		eiMetadata.addMeta(eiColumn);

		// holidayFlag takes one character, state takes 20 and remark takes 512.
		eiColumn = new EiColumn("holidayFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("节假日标记");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("state");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("状态");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("remark");
		eiColumn.setFieldLength(512);
		eiColumn.setDescName("备注");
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

	public String getSeqId() {
		return this.seqId;
	}

	public void setSeqId(String seqId) {
		this.seqId = seqId;
	}

	public String getDateStr() {
		return this.dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public Long getYear() {
		return this.year;
	}

	/**
	 * No range check is made here or in the other setters, so for example setMonth(13L) is stored
	 * unchanged.
	 */
	public void setYear(Long year) {
		this.year = year;
	}

	public Long getMonth() {
		return this.month;
	}

	public void setMonth(Long month) {
		this.month = month;
	}

	public Long getDay() {
		return this.day;
	}

	public void setDay(Long day) {
		this.day = day;
	}

	public String getWeek() {
		return this.week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getWeekEnd() {
		return this.weekEnd;
	}

	public void setWeekEnd(String weekEnd) {
		this.weekEnd = weekEnd;
	}

	public String getHolidayFlag() {
		return this.holidayFlag;
	}

	public void setHolidayFlag(String holidayFlag) {
		this.holidayFlag = holidayFlag;
	}

	public String getState() {
		return this.state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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
	 * Each text column goes through StringUtils.toString and then defaultIfEmpty, with the field's
	 * present value as the fallback. A key missing from the map yields null from map.get and
	 * reaches that path.
	 */
	public void fromMap(Map map) {
		setSeqId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("seqId")), seqId));
		setDateStr(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("dateStr")), dateStr));
		// The numeric parts are rendered to text before NumberUtils.toLong parses them. For
		// example, an Integer 7 under "month" becomes the text of 7 and then a Long, and the
		// current Long is the fallback.
		setYear(NumberUtils.toLong(StringUtils.toString(map.get("year")), year));
		setMonth(NumberUtils.toLong(StringUtils.toString(map.get("month")), month));
		setDay(NumberUtils.toLong(StringUtils.toString(map.get("day")), day));
		// week and weekEnd are read separately from year, month, day and dateStr. A map that
		// updates only some of these leaves the rest holding their earlier values.
		setWeek(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("week")), week));
		setWeekEnd(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("weekEnd")), weekEnd));
		setHolidayFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("holidayFlag")), holidayFlag));
		setState(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("state")), state));
		setRemark(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("remark")), remark));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * A fresh HashMap is returned on each call. Every key must match a name registered in
	 * initMetaData, because the column metadata is looked up by that same string.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("seqId", StringUtils.toString(seqId, eiMetadata.getMeta("seqId")));
		map.put("dateStr", StringUtils.toString(dateStr, eiMetadata.getMeta("dateStr")));
		// The Long parts are handed to StringUtils.toString together with their "N" metadata, so
		// the output is text rather than a number.
		map.put("year", StringUtils.toString(year, eiMetadata.getMeta("year")));
		map.put("month", StringUtils.toString(month, eiMetadata.getMeta("month")));
		map.put("day", StringUtils.toString(day, eiMetadata.getMeta("day")));
		map.put("week", StringUtils.toString(week, eiMetadata.getMeta("week")));
		map.put("weekEnd", StringUtils.toString(weekEnd, eiMetadata.getMeta("weekEnd")));
		map.put("holidayFlag", StringUtils.toString(holidayFlag, eiMetadata.getMeta("holidayFlag")));
		map.put("state", StringUtils.toString(state, eiMetadata.getMeta("state")));
		map.put("remark", StringUtils.toString(remark, eiMetadata.getMeta("remark")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
