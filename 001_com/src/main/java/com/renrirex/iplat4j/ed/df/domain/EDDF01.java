/*
 * Holds one row of a dynamic form's field table as a DaoEPBase bean with twelve string properties,
 * each starting as a single space rather than null. The constructor registers a column descriptor
 * for every property in eiMetadata, marks formEname and fieldName as the composite primary key,
 * and records each maximum length. fromMap copies values in from a map keyed by property name.
 * toMap builds a fresh HashMap with the same keys and renders each value through
 * StringUtils.toString together with the descriptor registered for that key, so the metadata must
 * exist before toMap runs.
 */
package com.renrirex.iplat4j.ed.df.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态表单字段 (TEDDF01)
 */
public class EDDF01 extends DaoEPBase {

	/**
	 * Each field starts as " " instead of null, so an object that was never filled still hands a
	 * non-null value to toMap and to the fallback argument in fromMap.
	 */
	private String formEname = " ";	// 画面英文名
	private String fieldName = " ";	// 字段名
	private String fieldCname = " ";	// 字段中文名
	private String fieldType = " ";	// 字段类型
	private String seqNo = " ";	// 字段序号
	private String isPk = " ";	// 是否主键
	private String status = " ";	// 使用状态
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * Registering metadata here gives every instance its column descriptors before any toMap call
	 * looks them up by name.
	 */
	public EDDF01() {
		initMetaData();
	}

	/**
	 * Descriptor names must match the map keys in fromMap and toMap exactly, because toMap fetches
	 * each descriptor by that same string. Adding a property therefore means adding a descriptor
	 * here, a getter and setter pair, and an entry in both map methods.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("formEname");
		// formEname and fieldName together form the key, so the same field name may appear under
		// different form names but only once under each form.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(8);
		eiColumn.setDescName("画面英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fieldName");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fieldCname");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("字段中文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fieldType");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("字段类型");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("seqNo");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("字段序号");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("isPk");
		// isPk and status, like archiveFlag, are declared one character long, so each holds a
		// one-character code.
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("是否主键");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("status");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("使用状态");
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

	public String getFormEname() {
		return this.formEname;
	}

	public void setFormEname(String formEname) {
		this.formEname = formEname;
	}

	public String getFieldName() {
		return this.fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldCname() {
		return this.fieldCname;
	}

	public void setFieldCname(String fieldCname) {
		this.fieldCname = fieldCname;
	}

	public String getFieldType() {
		return this.fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getSeqNo() {
		return this.seqNo;
	}

	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	public String getIsPk() {
		return this.isPk;
	}

	public void setIsPk(String isPk) {
		this.isPk = isPk;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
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
	 * Each entry is read with map.get, turned into a string and passed to defaultIfEmpty, with the
	 * field's current value as the second argument. What the object already held, or the initial "
	 * " on a fresh instance, is therefore the fallback. The map itself must not be null, because
	 * get is called on it directly.
	 */
	public void fromMap(Map map) {
		setFormEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("formEname")), formEname));
		setFieldName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fieldName")), fieldName));
		setFieldCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fieldCname")), fieldCname));
		setFieldType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fieldType")), fieldType));
		setSeqNo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("seqNo")), seqNo));
		setIsPk(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("isPk")), isPk));
		setStatus(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("status")), status));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Returns a new HashMap on every call, so callers can change it without touching this object.
	 * Every key is present even when its field still holds the initial " ".
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("formEname", StringUtils.toString(formEname, eiMetadata.getMeta("formEname")));
		map.put("fieldName", StringUtils.toString(fieldName, eiMetadata.getMeta("fieldName")));
		map.put("fieldCname", StringUtils.toString(fieldCname, eiMetadata.getMeta("fieldCname")));
		map.put("fieldType", StringUtils.toString(fieldType, eiMetadata.getMeta("fieldType")));
		map.put("seqNo", StringUtils.toString(seqNo, eiMetadata.getMeta("seqNo")));
		map.put("isPk", StringUtils.toString(isPk, eiMetadata.getMeta("isPk")));
		map.put("status", StringUtils.toString(status, eiMetadata.getMeta("status")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
