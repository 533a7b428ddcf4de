/*
 * Holds one record of thirteen text fields describing an attribute of a screen control, and shares
 * the column metadata for them in the eiMetadata inherited from DaoEPBase. The constructor runs
 * initMetaData, which registers one EiColumn per field with a length and a Chinese display name,
 * and marks viewName, controlName and controlAttrName as primary-key columns. fromMap fills the
 * fields from a map keyed by the field names. toMap builds a new map under the same keys,
 * formatting each value with the column metadata fetched by that key, so it relies on initMetaData
 * having run first.
 */
package com.renrirex.iplat4j.ed.fa.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EDFA03 extends DaoEPBase{
	/**
	 * The five record-keeping fields and the non-key attribute fields start as a single space.
	 */
	private String recCreator=" ";
	private String recCreateTime=" ";
	private String recRevisor=" ";
	private String recReviseTime=" ";
	private String archiveFlag=" ";
	/**
	 * The three fields that initMetaData marks as primary key start as empty strings instead.
	 */
	private String viewName="";
	private String controlName="";
	private String controlAttrName="";
	private String controlAttrDisplayName=" ";
	private String controlAttrType=" ";
	private String controlAttrValue=" ";
	private String controlAttrDesc=" ";
	private String controlAttrCategory=" ";
	
	/**
	 * Column names here must match, letter for letter, the literal keys toMap passes to
	 * eiMetadata.getMeta. Renaming a field on one side only leaves toMap asking for metadata under
	 * a name that was never registered.
	 */
	public void initMetaData(){
		EiColumn column;
		column = new EiColumn("recCreator");
		// The creator and revisor columns allow 256 characters, the widest in the record; the two
		// time columns allow 14.
		column.setFieldLength(256);
		column.setDescName("记录创建责任者");
		this.eiMetadata.addMeta(column);	
		column = new EiColumn("recCreateTime");
		column.setFieldLength(14);
		column.setDescName("记录创建时间");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("recRevisor");
		column.setFieldLength(256);
		column.setDescName("记录修改责任者");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("recReviseTime");
		column.setFieldLength(14);
		column.setDescName("记录修改时刻");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("archiveFlag");
		column.setFieldLength(1);
		column.setDescName("归档标记");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("viewName");
		// viewName (10), controlName (30) and controlAttrName (10) are the only columns flagged as
		// primary key, so together they identify one attribute row.
		column.setPrimaryKey(true);
		column.setFieldLength(10);
		column.setDescName("画面标识");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("controlName");
		column.setPrimaryKey(true);
		column.setFieldLength(30);
		column.setDescName("画面控件标识");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("controlAttrName");
		column.setPrimaryKey(true);
		column.setFieldLength(10);
		column.setDescName("画面控件属性标识");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("controlAttrDisplayName");
		column.setFieldLength(30);
		column.setDescName("画面控件属性名称");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("controlAttrType");
		column.setFieldLength(20);
		column.setDescName("画面控件属性类型");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("controlAttrValue");
		// Value and description both allow 200 characters; display name and category allow 30, and
		// type allows 20.
		column.setFieldLength(200);
		column.setDescName("画面控件属性值");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("controlAttrDesc");
		column.setFieldLength(200);
		column.setDescName("画面控件属性描述");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("controlAttrCategory");
		column.setFieldLength(30);
		column.setDescName("画面控件属性分类");
		this.eiMetadata.addMeta(column);
		
	}
	/**
	 * Calling initMetaData from the constructor is what fills eiMetadata before any caller reaches
	 * toMap.
	 */
	public EDFA03(){
		initMetaData();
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
	

	public String getViewName() {
		return this.viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}
	

	public String getControlName() {
		return this.controlName;
	}

	public void setControlName(String controlName) {
		this.controlName = controlName;
	}
	

	public String getControlAttrName() {
		return this.controlAttrName;
	}

	public void setControlAttrName(String controlAttrName) {
		this.controlAttrName = controlAttrName;
	}
	

	public String getControlAttrDisplayName() {
		return this.controlAttrDisplayName;
	}

	public void setControlAttrDisplayName(String controlAttrDisplayName) {
		this.controlAttrDisplayName = controlAttrDisplayName;
	}
	

	public String getControlAttrType() {
		return this.controlAttrType;
	}

	public void setControlAttrType(String controlAttrType) {
		this.controlAttrType = controlAttrType;
	}
	

	public String getControlAttrValue() {
		return this.controlAttrValue;
	}

	public void setControlAttrValue(String controlAttrValue) {
		this.controlAttrValue = controlAttrValue;
	}
	

	public String getControlAttrDesc() {
		return this.controlAttrDesc;
	}

	public void setControlAttrDesc(String controlAttrDesc) {
		this.controlAttrDesc = controlAttrDesc;
	}
	

	public String getControlAttrCategory() {
		return this.controlAttrCategory;
	}

	public void setControlAttrCategory(String controlAttrCategory) {
		this.controlAttrCategory = controlAttrCategory;
	}
	
	/**
	 * For each field in declaration order, the map's entry is read with map.get, converted with
	 * StringUtils.toString, and passed to defaultIfEmpty together with the field's present value.
	 * The result then goes through the setter. A null map throws NullPointerException at the first
	 * map.get.
	 */
	public void fromMap(Map map){
		// A map without "recCreator" yields null from map.get; that null is converted and handed
		// to defaultIfEmpty alongside the current value, which on a fresh object is " ".
		this.setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), this.recCreator));
		this.setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), this.recCreateTime));
		this.setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), this.recRevisor));
		this.setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), this.recReviseTime));
		this.setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), this.archiveFlag));
		// On a fresh object, the value passed alongside a key field is "" rather than " ".
		this.setViewName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("viewName")), this.viewName));
		this.setControlName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("controlName")), this.controlName));
		this.setControlAttrName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("controlAttrName")), this.controlAttrName));
		this.setControlAttrDisplayName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("controlAttrDisplayName")), this.controlAttrDisplayName));
		this.setControlAttrType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("controlAttrType")), this.controlAttrType));
		this.setControlAttrValue(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("controlAttrValue")), this.controlAttrValue));
		this.setControlAttrDesc(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("controlAttrDesc")), this.controlAttrDesc));
		this.setControlAttrCategory(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("controlAttrCategory")), this.controlAttrCategory));
	}
	/**
	 * Each call returns a new raw HashMap with thirteen entries keyed exactly like the fields.
	 * Each value is produced by StringUtils.toString from the field and the EiColumn registered
	 * under the same name.
	 */
	public Map toMap(){
		Map map = new HashMap();
		map.put("recCreator", StringUtils.toString(this.recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, eiMetadata.getMeta("archiveFlag")));
		map.put("viewName", StringUtils.toString(this.viewName, eiMetadata.getMeta("viewName")));
		map.put("controlName", StringUtils.toString(this.controlName, eiMetadata.getMeta("controlName")));
		map.put("controlAttrName", StringUtils.toString(this.controlAttrName, eiMetadata.getMeta("controlAttrName")));
		map.put("controlAttrDisplayName", StringUtils.toString(this.controlAttrDisplayName, eiMetadata.getMeta("controlAttrDisplayName")));
		map.put("controlAttrType", StringUtils.toString(this.controlAttrType, eiMetadata.getMeta("controlAttrType")));
		map.put("controlAttrValue", StringUtils.toString(this.controlAttrValue, eiMetadata.getMeta("controlAttrValue")));
		map.put("controlAttrDesc", StringUtils.toString(this.controlAttrDesc, eiMetadata.getMeta("controlAttrDesc")));
		map.put("controlAttrCategory", StringUtils.toString(this.controlAttrCategory, eiMetadata.getMeta("controlAttrCategory")));
		return map;
	}

}
