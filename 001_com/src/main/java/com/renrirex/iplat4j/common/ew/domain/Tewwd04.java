/*
 * Holds one row for a process directory entry, with a name, display name, parent id, state,
 * description, category and audit fields, plus column metadata that the constructor builds in the
 * inherited eiMetadata. fromMap fills the fields from a map keyed by the column names and passes
 * each field's current value as the fallback. This class defines no toMap of its own. Every field
 * starts as a single space rather than an empty string.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Map;

/**
 * 流程目录.
 */
public class Tewwd04 extends DaoEPBase {
	//流程目录的标识
	private String dbid = " ";	
	//流程目录的名称
	private String name = " ";	
	//流程目录的显示名称
	private String displayname = " ";	
	//父目录的标识
	private String parentid = " ";	
	//流程目录的状态
	private String state = " ";	
	//流程目录的描述信息
	private String desc = " ";	
	//预留字段
	private String extend = " ";	
	//记录创建责任者
	private String recCreator = " ";	
	//记录创建时刻
	private Object recCreateTime = " ";	
	//记录修改责任者
	private String recRevisor = " ";	
	//记录修改时刻
	private Object recReviseTime = " ";	
	//归档标记
	private String archiveFlag = " ";	
	//目录分类
	private String catergory = " ";	
	

	/**
	 * Adds thirteen columns in field order. None of them is flagged as primary key, and only
	 * extend is left without a field length.
	 */
	public void initMetaData(){
		EiColumn eiColumn = new EiColumn("dbid");
		eiColumn.setFieldLength(36);
		eiColumn.setDescName("流程目录的标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("name");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("流程目录的名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("displayname");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("流程目录的显示名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("parentid");
		eiColumn.setFieldLength(36);
		eiColumn.setDescName("父目录的标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("state");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("流程目录的状态");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("desc");
		eiColumn.setFieldLength(2048);
		eiColumn.setDescName("流程目录的描述信息");
		eiMetadata.addMeta(eiColumn);
		// The extend column sets only its description, so its length is whatever EiColumn starts
		// with.
		eiColumn = new EiColumn("extend");
		eiColumn.setDescName("预留字段");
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
		// catergory is spelled the same way in the field, the accessors, this column and the
		// fromMap key, and the lookup works only while all four match.
		eiColumn = new EiColumn("catergory");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("目录分类");
		eiMetadata.addMeta(eiColumn);

	}

	/**
	 * Builds the metadata at construction, so every instance has its columns before any other
	 * call.
	 */
	public Tewwd04() {
		initMetaData();
	}

	public String getDbid(){
		return dbid;
	}
	public void setDbid(String dbid){
		this.dbid = dbid;
	}
	public String getName(){
		return name;
	}
	public void setName(String name){
		this.name = name;
	}
	public String getDisplayname(){
		return displayname;
	}
	public void setDisplayname(String displayname){
		this.displayname = displayname;
	}
	public String getParentid(){
		return parentid;
	}
	public void setParentid(String parentid){
		this.parentid = parentid;
	}
	public String getState(){
		return state;
	}
	public void setState(String state){
		this.state = state;
	}
	public String getDesc(){
		return desc;
	}
	public void setDesc(String desc){
		this.desc = desc;
	}
	public String getExtend(){
		return extend;
	}
	public void setExtend(String extend){
		this.extend = extend;
	}
	public String getRecCreator(){
		return recCreator;
	}
	public void setRecCreator(String recCreator){
		this.recCreator = recCreator;
	}
	public Object getRecCreateTime(){
		return recCreateTime;
	}
	public void setRecCreateTime(Object recCreateTime){
		this.recCreateTime = recCreateTime;
	}
	public String getRecRevisor(){
		return recRevisor;
	}
	public void setRecRevisor(String recRevisor){
		this.recRevisor = recRevisor;
	}
	public Object getRecReviseTime(){
		return recReviseTime;
	}
	public void setRecReviseTime(Object recReviseTime){
		this.recReviseTime = recReviseTime;
	}
	public String getArchiveFlag(){
		return archiveFlag;
	}
	public void setArchiveFlag(String archiveFlag){
		this.archiveFlag = archiveFlag;
	}
	public String getCatergory(){
		return catergory;
	}
	public void setCatergory(String catergory){
		this.catergory = catergory;
	}
	/**
	 * The first seven fields cast the map value straight to String, so a non-String value under
	 * any of those keys throws ClassCastException. A null value passes the cast and goes on to
	 * StringUtils.defaultIfEmpty with the current field value as the fallback.
	 */
	public void fromMap(Map map) {
		setDbid(StringUtils.defaultIfEmpty((String)map.get("dbid"),dbid));
		setName(StringUtils.defaultIfEmpty((String)map.get("name"),name));
		setDisplayname(StringUtils.defaultIfEmpty((String)map.get("displayname"),displayname));
		setParentid(StringUtils.defaultIfEmpty((String)map.get("parentid"),parentid));
		setState(StringUtils.defaultIfEmpty((String)map.get("state"),state));
		setDesc(StringUtils.defaultIfEmpty((String)map.get("desc"),desc));
		setExtend(StringUtils.defaultIfEmpty((String)map.get("extend"),extend));
		// From recCreator on, values pass through StringUtils.toString first, so keys from here on
		// accept map values of any type.
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")),recCreator));
		// The map value for recCreateTime is taken over as is when present and non-empty.
		setRecCreateTime(map.get("recCreateTime") == null || "".equals(map.get("recCreateTime")) ? recCreateTime : map.get("recCreateTime"));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")),recRevisor));
		// The map value for recReviseTime is likewise taken over as is when present and
		// non-empty.
		setRecReviseTime(map.get("recReviseTime") == null || "".equals(map.get("recReviseTime")) ? recReviseTime : map.get("recReviseTime"));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")),archiveFlag));
		// catergory is read last, but each setter touches only its own key and field, so the order
		// of the calls has no effect.
		setCatergory(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("catergory")),catergory));
	}

}
