/*
 * Describes one field definition: sequence number, English and Chinese names, grade, type, length,
 * unit, upper, lower and default values, nullability, a remark, a check result, creator and
 * reviser with their times, and an archive flag. The constructor registers eighteen column
 * descriptions in the inherited eiMetadata. fromMap reads values in under the same key strings and
 * toMap writes them out, so a key renamed in one of the three places breaks the link to the
 * others. Most text fields start as a single space, itemGrade starts as "0", itemDefaultValue
 * starts empty and itemSeq starts as 0.
 */
package com.renrirex.iplat4j.common.ei.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 字段定义信息
 */
public class Teiit00 extends DaoEPBase {
	/* 字段索引号 */
	private Integer itemSeq = new Integer(0);
	/* 字段英文名 */
	private String itemEname = " ";
	/* 字段中文名 */
	private String itemCname = " ";
	/* 字段等级 */
	private String itemGrade = "0";
	/* 字段类型 */
	private String itemType = " ";
	/* 字段长度 */
	private String itemLen = " ";
	/* 字段单位 */
	private String itemUnit = " ";
	/* 字段上限值 */
	private String itemUpperValue = " ";
	/* 字段下限值 */
	private String itemLowerValue = " ";
	/* 字段默认值 */
	private String itemDefaultValue = "";
	/* 字段是否可空 */
	private String itemAllowNull = " ";
	/* 备注 */
	private String remark = " ";
	/* 检查结果 */
	private String checkResult = " ";
	/* 记录创建责任者 */
	private String recCreator = " ";
	/* 记录创建时刻 */
	private String recCreateTime = " ";
	/* 记录修改责任者 */
	private String recRevisor = " ";
	/* 记录修改时刻 */
	private String recReviseTime = " ";
	/* 归档标记 */
	private String archiveFlag = " ";

	/**
	 * 初始化元数据信息
	 */
	public void initMetaData() {
		// itemSeq is the only column marked as primary key and the only one given a type, "N",
		// with scale 0 and length 9, so it describes a whole number of at most nine digits, for
		// example 123456789.
		EiColumn eiColumn = new EiColumn("itemSeq");
		eiColumn.setPrimaryKey(true);		// 是否是主键
		eiColumn.setType("N");		// 数据类型
		eiColumn.setScaleLength(0);		// 小数长度
		eiColumn.setFieldLength(9);		// 字段长度
		eiColumn.setDescName("字段索引号");		// 表述名
		eiMetadata.addMeta(eiColumn);

		// The remaining seventeen columns set only a length and a display name; the lengths here
		// run from 1 (itemGrade, itemAllowNull, archiveFlag) to 4000 (checkResult).
		eiColumn = new EiColumn("itemEname");
		eiColumn.setFieldLength(50);		// 字段长度
		eiColumn.setDescName("字段英文名");		// 表述名
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("itemCname");
		eiColumn.setFieldLength(500);		// 字段长度
		eiColumn.setDescName("字段中文名");		// 表述名
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("itemGrade");
		eiColumn.setFieldLength(1);		// 字段长度
		eiColumn.setDescName("字段等级");		// 表述名
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("itemType");
		eiColumn.setFieldLength(10);		// 字段长度
		eiColumn.setDescName("字段类型");		// 表述名
		eiMetadata.addMeta(eiColumn);

		// Length, unit and the bound and default values are held as strings rather than numbers,
		// so any numeric check on them has to parse the text first.
		eiColumn = new EiColumn("itemLen");
		eiColumn.setFieldLength(10);		// 字段长度
		eiColumn.setDescName("字段长度");		// 表述名
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("itemUnit");
		eiColumn.setFieldLength(10);		// 字段长度
		eiColumn.setDescName("字段单位");		// 表述名
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("itemUpperValue");
		eiColumn.setFieldLength(20);		// 字段长度
		eiColumn.setDescName("字段上限值");		// 表述名
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("itemLowerValue");
		eiColumn.setFieldLength(20);		// 字段长度
		eiColumn.setDescName("字段下限值");		// 表述名
		eiMetadata.addMeta(eiColumn);

		// The default-value column has length 20, the same as the upper and lower bound columns.
		eiColumn = new EiColumn("itemDefaultValue");
		eiColumn.setFieldLength(20);		// 字段长度
		eiColumn.setDescName("字段缺省值");		// 表述名
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("itemAllowNull");
		eiColumn.setFieldLength(1);		// 字段长度
		eiColumn.setDescName("字段是否可空");		// 表述名
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("remark");
		eiColumn.setFieldLength(100);		// 字段长度
		eiColumn.setDescName("备注");		// 表述名
		eiMetadata.addMeta(eiColumn);

		// checkResult has the largest length of any column here, 4000.
		eiColumn = new EiColumn("checkResult");
		eiColumn.setFieldLength(4000);		// 字段长度
		eiColumn.setDescName("检查结果");		// 表述名
		eiMetadata.addMeta(eiColumn);

		// The four record columns for creator, create time, reviser and revise time use length 256
		// for the names and 14 for the times.
		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(256);		// 字段长度
		eiColumn.setDescName("记录创建责任者");		// 表述名
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setFieldLength(14);		// 字段长度
		eiColumn.setDescName("记录创建时刻");		// 表述名
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recRevisor");
		eiColumn.setFieldLength(256);		// 字段长度
		eiColumn.setDescName("记录修改责任者");		// 表述名
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recReviseTime");
		eiColumn.setFieldLength(14);		// 字段长度
		eiColumn.setDescName("记录修改时刻");		// 表述名
		eiMetadata.addMeta(eiColumn);

		// archiveFlag is length 1, like itemGrade and itemAllowNull.
		eiColumn = new EiColumn("archiveFlag");
		eiColumn.setFieldLength(1);		// 字段长度
		eiColumn.setDescName("归档标记");		// 表述名
		eiMetadata.addMeta(eiColumn);

	}

	public Teiit00() {
		// Runs the metadata setup first, so every getMeta lookup in toMap finds its column.
		initMetaData();
	}

	public Integer getItemSeq() {
		return itemSeq;
	}

	/**
	 * The setters do no checks, so null or values longer than the registered length are stored as
	 * given.
	 */
	public void setItemSeq(Integer itemSeq) {
		this.itemSeq = itemSeq;
	}

	public String getItemEname() {
		return itemEname;
	}

	public void setItemEname(String itemEname) {
		this.itemEname = itemEname;
	}

	public String getItemCname() {
		return itemCname;
	}

	public void setItemCname(String itemCname) {
		this.itemCname = itemCname;
	}

	public String getItemGrade() {
		return itemGrade;
	}

	public void setItemGrade(String itemGrade) {
		this.itemGrade = itemGrade;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getItemLen() {
		return itemLen;
	}

	public void setItemLen(String itemLen) {
		this.itemLen = itemLen;
	}

	public String getItemUnit() {
		return itemUnit;
	}

	public void setItemUnit(String itemUnit) {
		this.itemUnit = itemUnit;
	}

	public String getItemUpperValue() {
		return itemUpperValue;
	}

	public void setItemUpperValue(String itemUpperValue) {
		this.itemUpperValue = itemUpperValue;
	}

	public String getItemLowerValue() {
		return itemLowerValue;
	}

	public void setItemLowerValue(String itemLowerValue) {
		this.itemLowerValue = itemLowerValue;
	}

	public String getItemDefaultValue() {
		return itemDefaultValue;
	}

	public void setItemDefaultValue(String itemDefaultValue) {
		this.itemDefaultValue = itemDefaultValue;
	}

	public String getItemAllowNull() {
		return itemAllowNull;
	}

	public void setItemAllowNull(String itemAllowNull) {
		this.itemAllowNull = itemAllowNull;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCheckResult() {
		return checkResult;
	}

	public void setCheckResult(String checkResult) {
		this.checkResult = checkResult;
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

	public String getArchiveFlag() {
		return archiveFlag;
	}

	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	/**
	 * 将map中的数据转换到当前数据容器中
	 * 
	 * @param map
	 *            map
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public void fromMap(Map map) {
		// The map value is turned into a string and then into an Integer by NumberUtils, with the
		// current itemSeq as the fallback, so the sequence number keeps its old value, 0 on a
		// fresh object, along that path.
		setItemSeq(NumberUtils.toInteger(StringUtils.toString(map.get("itemSeq")), this.itemSeq));
		// Each remaining field is read by its column name, turned into a string, and passed with
		// the field's current value as the fallback to defaultIfEmpty.
		setItemEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemEname")), this.itemEname));
		setItemCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemCname")), this.itemCname));
		setItemGrade(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemGrade")), this.itemGrade));
		setItemType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemType")), this.itemType));
		setItemLen(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemLen")), this.itemLen));
		setItemUnit(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemUnit")), this.itemUnit));
		setItemUpperValue(
				StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemUpperValue")), this.itemUpperValue));
		setItemLowerValue(
				StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemLowerValue")), this.itemLowerValue));
		// Because itemDefaultValue starts empty, its fallback on a fresh object is that empty
		// string, while the other text fields fall back to a single space or, for itemGrade, "0".
		setItemDefaultValue(
				StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemDefaultValue")), this.itemDefaultValue));
		setItemAllowNull(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemAllowNull")), this.itemAllowNull));
		setRemark(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("remark")), this.remark));
		setCheckResult(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("checkResult")), this.checkResult));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), this.recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), this.archiveFlag));

	}

	/**
	 * 将当前数据容器中的数据导入到map容器中
	 * 
	 * @return map
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public Map toMap() {
		// Builds a new HashMap on each call, with one entry for each of the eighteen registered
		// columns.
		Map map = new HashMap();
		// itemSeq is passed as an Integer together with its numeric column description, so the map
		// holds the string that StringUtils.toString makes from it, not the Integer itself.
		map.put("itemSeq", StringUtils.toString(itemSeq, eiMetadata.getMeta("itemSeq")));
		map.put("itemEname", StringUtils.toString(itemEname, eiMetadata.getMeta("itemEname")));
		map.put("itemCname", StringUtils.toString(itemCname, eiMetadata.getMeta("itemCname")));
		map.put("itemGrade", StringUtils.toString(itemGrade, eiMetadata.getMeta("itemGrade")));
		map.put("itemType", StringUtils.toString(itemType, eiMetadata.getMeta("itemType")));
		map.put("itemLen", StringUtils.toString(itemLen, eiMetadata.getMeta("itemLen")));
		map.put("itemUnit", StringUtils.toString(itemUnit, eiMetadata.getMeta("itemUnit")));
		map.put("itemUpperValue", StringUtils.toString(itemUpperValue, eiMetadata.getMeta("itemUpperValue")));
		map.put("itemLowerValue", StringUtils.toString(itemLowerValue, eiMetadata.getMeta("itemLowerValue")));
		map.put("itemDefaultValue", StringUtils.toString(itemDefaultValue, eiMetadata.getMeta("itemDefaultValue")));
		map.put("itemAllowNull", StringUtils.toString(itemAllowNull, eiMetadata.getMeta("itemAllowNull")));
		map.put("remark", StringUtils.toString(remark, eiMetadata.getMeta("remark")));
		map.put("checkResult", StringUtils.toString(checkResult, eiMetadata.getMeta("checkResult")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));

		// The returned map uses the same keys that fromMap reads.
		return map;
	}
}
