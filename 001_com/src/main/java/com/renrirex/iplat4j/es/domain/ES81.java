/*
 * Maps one first-level group record to and from the platform's map form: a label with its display
 * name, creator and revisor audit fields, and an archive flag. The constructor fills column
 * metadata with field lengths. toMap passes each field with its column's field length and scale
 * length, and fromMap reads map entries with the current field value as the fallback. groupLabel
 * is the only primary key.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ES81 extends DaoEPBase {
	
	/**
	 * Every field here defaults to a single space.
	 */
	private String groupLabel = " ";
	
	private String groupCname = " ";
	
	private String recCreator = " ";
	
	private String  recCreateTime= " ";
	
	private String  recRevisor= " ";
	
	private String  recReviseTime= " ";
	
	private String  archiveFlag= " ";
	
	/**
	 * toMap calls getFieldLength and getScaleLength directly on each lookup, so every name it uses
	 * must be registered here.
	 */
	public void initMetaData(){
    	EiColumn eiColumn;
    	eiColumn=new EiColumn("groupLabel");
    	eiColumn.setFieldLength(32);
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("一级群组标识");
		eiMetadata.addMeta(eiColumn);
    	eiColumn=new EiColumn("groupCname");
    	eiColumn.setFieldLength(32);
		eiColumn.setDescName("一级群组中文名");
		eiMetadata.addMeta(eiColumn);
		eiColumn=new EiColumn("recCreator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);
		eiColumn=new EiColumn("recCreateTime");
		// Both timestamp columns in this class are 14 wide, while the creator and revisor columns
		// are 256.
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时刻");
		eiMetadata.addMeta(eiColumn);
		eiColumn=new EiColumn("recRevisor");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录修改责任者");
		eiMetadata.addMeta(eiColumn);
		eiColumn=new EiColumn("recReviseTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录修改时刻");
		eiMetadata.addMeta(eiColumn);
		eiColumn=new EiColumn("archiveFlag");
		// archiveFlag is a single-character column.
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);
    }
    public ES81(){
    	initMetaData();
    }

	public String getGroupLabel() {
		return groupLabel;
	}
	public void setGroupLabel(String groupLabel) {
		this.groupLabel = groupLabel;
	}
	public String getGroupCname() {
		return groupCname;
	}
	public void setGroupCname(String groupCname) {
		this.groupCname = groupCname;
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
	
	@Override
	public void fromMap(Map map) {
	    // Unlike ES25 and ES83, entries are cast straight to String, so a non-String value in the
	    // map throws ClassCastException instead of being converted; a null entry casts without
	    // error and is passed on with the current field value as its fallback.
	    setGroupLabel(StringUtils.defaultIfEmpty((String) map.get("groupLabel"), groupLabel));
	    setGroupCname(StringUtils.defaultIfEmpty((String) map.get("groupCname"), groupCname));
	    setRecCreator(StringUtils.defaultIfEmpty((String) map.get("recCreator"), recCreator));
	    setRecCreateTime(StringUtils.defaultIfEmpty((String) map.get("recCreateTime"), recCreateTime));
	    setRecRevisor(StringUtils.defaultIfEmpty((String) map.get("recRevisor"), recRevisor));
	    setRecReviseTime(StringUtils.defaultIfEmpty((String) map.get("recReviseTime"), recReviseTime));
	    setArchiveFlag(StringUtils.defaultIfEmpty((String) map.get("archiveFlag"), archiveFlag));
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map toMap() {
		 Map map = new HashMap();
		 // The field length and scale length are extracted and passed separately here, where ES25
		 // and ES83 pass the whole column; no scale length is set in initMetaData, so each column
		 // keeps EiColumn's default.
		 map.put("groupLabel",
				 StringUtils.toString(
						 groupLabel, 
						 this.eiMetadata.getMeta("groupLabel").getFieldLength(),
						 this.eiMetadata.getMeta("groupLabel").getScaleLength()));
		 map.put("groupCname", 
				 StringUtils.toString(
						 groupCname,
						 this.eiMetadata.getMeta("groupCname").getFieldLength(),
						 this.eiMetadata.getMeta("groupCname").getScaleLength()));
		 map.put("recCreator",
				 StringUtils.toString(
						 recCreator,
						 this.eiMetadata.getMeta("recCreator").getFieldLength(),
						 this.eiMetadata.getMeta("recCreator").getScaleLength()));
		 map.put("recCreateTime", 
				 StringUtils.toString(
						 recCreateTime,
						 this.eiMetadata.getMeta("recCreateTime").getFieldLength(),
						 this.eiMetadata.getMeta("recCreateTime").getScaleLength()));
		 map.put("recRevisor", 
				 StringUtils.toString(
						 recRevisor,
						 this.eiMetadata.getMeta("recRevisor").getFieldLength(),
						 this.eiMetadata.getMeta("recRevisor").getScaleLength()));
		 map.put("recReviseTime", 
				 StringUtils.toString(
						 recReviseTime,
						 this.eiMetadata.getMeta("recReviseTime").getFieldLength(),
						 this.eiMetadata.getMeta("recReviseTime").getScaleLength()));
		 map.put("archiveFlag", 
				 StringUtils.toString(
						 archiveFlag,
						 this.eiMetadata.getMeta("archiveFlag").getFieldLength(),
						 this.eiMetadata.getMeta("archiveFlag").getScaleLength()));
		 return map;
	}

}
