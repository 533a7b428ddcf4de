/*
 * Holds one control-property row: a numeric id key, a numeric compId, property names and type, a
 * default value, an enumeration text, a description, the shared audit and archive fields, and an
 * Integer sequence number. The constructor registers these fourteen columns in the inherited
 * eiMetadata, and toMap formats each field through the column of the same name. fromMap and toMap
 * use those names as keys, so a change must reach all three lists. This is the only type in the
 * package with an Integer field, which is read through NumberUtils.toInteger instead of toLong.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 控件属性 (TEDMD03)
 */
public class Tedmd03 extends DaoEPBase {

	/**
	 * Long and Integer fields start at 0 and text fields at a single space, so every column has a
	 * value from construction.
	 */
	private Long id = Long.valueOf(0);	// ID
	private Long compId = Long.valueOf(0);	// 控件ID
	private String propEname = " ";	// 属性英文名
	private String propCname = " ";	// 属性中文名
	private String propType = " ";	// 属性类别
	private String defaultValue = " ";	// 默认值
	private String propEnum = " ";	// 属性枚举值
	private String description = " ";	// 描述
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记
	private Integer seqId = Integer.valueOf(0);	// 序号

	/**
	 * initMetaData runs here because toMap relies on getMeta finding each column.
	 */
	public Tedmd03() {
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn;

		// Only id is marked primary key; compId is numeric but not part of the key.
		eiColumn = new EiColumn("id");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("ID");
		eiMetadata.addMeta(eiColumn);

		// compId is declared exactly like the id key of Tedmd02: type "N", scale 0, width 20.
		eiColumn = new EiColumn("compId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("控件ID");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("propEname");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("属性英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("propCname");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("属性中文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("propType");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("属性类别");
		eiMetadata.addMeta(eiColumn);

		// defaultValue is held as text up to 200 characters, whatever propType says, so any typed
		// conversion happens outside this class.
		eiColumn = new EiColumn("defaultValue");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("默认值");
		eiMetadata.addMeta(eiColumn);

		// propEnum and description each allow 4000 characters.
		eiColumn = new EiColumn("propEnum");
		eiColumn.setFieldLength(4000);
		eiColumn.setDescName("属性枚举值");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("description");
		eiColumn.setFieldLength(4000);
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

		// seqId is registered last, after archiveFlag, and declared with width 10 instead of the
		// 20 used for the Long columns, in line with its Integer field.
		eiColumn = new EiColumn("seqId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("序号");
		eiMetadata.addMeta(eiColumn);
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getCompId() {
		return this.compId;
	}

	public void setCompId(Long compId) {
		this.compId = compId;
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

	public String getPropType() {
		return this.propType;
	}

	public void setPropType(String propType) {
		this.propType = propType;
	}

	public String getDefaultValue() {
		return this.defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getPropEnum() {
		return this.propEnum;
	}

	public void setPropEnum(String propEnum) {
		this.propEnum = propEnum;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public Integer getSeqId() {
		return this.seqId;
	}

	/**
	 * Like the other setters, this accepts null and does no range check.
	 */
	public void setSeqId(Integer seqId) {
		this.seqId = seqId;
	}

	/**
	 * Each key is converted with the field's current value as the second argument, so the defaults
	 * set before the call serve as the fallback.
	 */
	public void fromMap(Map map) {
		setId(NumberUtils.toLong(StringUtils.toString(map.get("id")), id));
		// compId uses NumberUtils.toLong just like id; a map holding "5" under compId hands "5" to
		// toLong with the current compId, 0 on a new object.
		setCompId(NumberUtils.toLong(StringUtils.toString(map.get("compId")), compId));
		setPropEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEname")), propEname));
		setPropCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propCname")), propCname));
		setPropType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propType")), propType));
		setDefaultValue(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("defaultValue")), defaultValue));
		setPropEnum(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEnum")), propEnum));
		setDescription(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("description")), description));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
		// seqId is the one key read through NumberUtils.toInteger, so the value lands in an
		// Integer field rather than a Long one.
		setSeqId(NumberUtils.toInteger(StringUtils.toString(map.get("seqId")), seqId));
	}

	/**
	 * Builds a new HashMap per call with the same fourteen keys that fromMap reads.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("id", StringUtils.toString(id, eiMetadata.getMeta("id")));
		map.put("compId", StringUtils.toString(compId, eiMetadata.getMeta("compId")));
		map.put("propEname", StringUtils.toString(propEname, eiMetadata.getMeta("propEname")));
		map.put("propCname", StringUtils.toString(propCname, eiMetadata.getMeta("propCname")));
		map.put("propType", StringUtils.toString(propType, eiMetadata.getMeta("propType")));
		map.put("defaultValue", StringUtils.toString(defaultValue, eiMetadata.getMeta("defaultValue")));
		map.put("propEnum", StringUtils.toString(propEnum, eiMetadata.getMeta("propEnum")));
		map.put("description", StringUtils.toString(description, eiMetadata.getMeta("description")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		// seqId is formatted through its own width-10 numeric column, not the width-20 metadata
		// used for id and compId.
		map.put("seqId", StringUtils.toString(seqId, eiMetadata.getMeta("seqId")));
		return map;
	}
}
