/*
 * Holds one control-definition row: a numeric id key, a control name, a one-character control
 * type, a description, and the shared audit and archive fields. The constructor registers these
 * nine columns in the inherited eiMetadata, and toMap formats each field through the column of the
 * same name. fromMap and toMap share those names as map keys, so a change to one list must be
 * copied to the other two.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 控件定义 (TEDMD02)
 */
public class Tedmd02 extends DaoEPBase {

	/**
	 * Numeric id starts at 0 and every text field at a single space instead of null.
	 */
	private Long id = Long.valueOf(0);	// ID
	private String controlName = " ";	// 控件名称
	private String controlType = " ";	// 控件类型
	private String description = " ";	// 描述
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * Columns are registered before the object is handed out, because toMap depends on them.
	 */
	public Tedmd02() {
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn;

		// id is the primary key and the only numeric column, declared as a whole number (scale 0)
		// up to 20 digits wide.
		eiColumn = new EiColumn("id");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("ID");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("controlName");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("控件名称");
		eiMetadata.addMeta(eiColumn);

		// controlType is limited to one character; no list of allowed codes is defined in this
		// class.
		eiColumn = new EiColumn("controlType");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("控件类型");
		eiMetadata.addMeta(eiColumn);

		// description allows up to 4000 characters.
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
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getControlName() {
		return this.controlName;
	}

	/**
	 * Setters store whatever they receive, including null, and do not check widths.
	 */
	public void setControlName(String controlName) {
		this.controlName = controlName;
	}

	public String getControlType() {
		return this.controlType;
	}

	public void setControlType(String controlType) {
		this.controlType = controlType;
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

	/**
	 * Each setter call receives the converted map value plus the field's current value as the
	 * second argument. Example: a map holding "7" under id hands "7" to NumberUtils.toLong with
	 * the current id, 0 on a new object. Keys absent from the map are still read, with null passed
	 * to StringUtils.toString.
	 */
	public void fromMap(Map map) {
		setId(NumberUtils.toLong(StringUtils.toString(map.get("id")), id));
		setControlName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("controlName")), controlName));
		setControlType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("controlType")), controlType));
		setDescription(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("description")), description));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * A fresh HashMap is returned on each call, holding one entry per registered column.
	 */
	public Map toMap() {
		Map map = new HashMap();
		// Each entry pairs a field with eiMetadata.getMeta under the identical name, so both key
		// strings on the line must match the name registered in initMetaData.
		map.put("id", StringUtils.toString(id, eiMetadata.getMeta("id")));
		map.put("controlName", StringUtils.toString(controlName, eiMetadata.getMeta("controlName")));
		map.put("controlType", StringUtils.toString(controlType, eiMetadata.getMeta("controlType")));
		map.put("description", StringUtils.toString(description, eiMetadata.getMeta("description")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
