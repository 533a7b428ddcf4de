/*
 * Maps a named record to and from the platform's map form. The record holds a display name, a
 * description, a numeric sort index, an attribute, a property, three extension fields and a
 * userset type. The constructor registers column metadata, with a single space as every
 * description name. toMap passes each field with its column, and fromMap reads entries with the
 * current values as fallbacks, parsing sortIndex as a long. name is the only primary key.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ES83 extends DaoEPBase {
	
	/**
	 * String fields default to a single space, so a fresh object never holds null in them.
	 */
	private String name = " ";
	
	private String displayName = " ";
	
	private String  descInfo= " ";
	
	/**
	 * sortIndex is the only non-string field; it starts at 0, and fromMap parses it from text.
	 */
	private Long  sortIndex= new Long(0);
	
	private String  attribute= " ";
	
	private String  property= " ";
	
	private String  ext1= " ";
	
	private String  ext2= " ";
	
	private String  ext3= " ";
	
	private String usersetType = " ";
	
	/**
	 * Each column registered here is fetched by the same name in toMap, so the two lists must stay
	 * in step.
	 */
	public void initMetaData(){
    	EiColumn eiColumn;
    	eiColumn=new EiColumn("name");
		// name is the only column flagged as primary key.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(256);
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn=new EiColumn("displayName");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn=new EiColumn("descInfo");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		// sortIndex is the only column given no field length; every other column here is set to
		// 256.
		eiColumn=new EiColumn("sortIndex");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn=new EiColumn("attribute");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn=new EiColumn("property");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn=new EiColumn("ext1");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn=new EiColumn("ext2");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn=new EiColumn("ext3");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn=new EiColumn("usersetType");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
    }
    /**
     * The metadata has to exist before toMap runs, so it is built in the constructor.
     */
    public ES83(){
    	initMetaData();
    }
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getDescInfo() {
		return descInfo;
	}
	public void setDescInfo(String descInfo) {
		this.descInfo = descInfo;
	}
	public Long getSortIndex() {
		return sortIndex;
	}
	public void setSortIndex(Long sortIndex) {
		this.sortIndex = sortIndex;
	}
	public String getAttribute() {
		return attribute;
	}
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}
	public String getProperty() {
		return property;
	}
	public void setProperty(String property) {
		this.property = property;
	}
	public String getExt1() {
		return ext1;
	}
	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}
	public String getExt2() {
		return ext2;
	}
	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}
	public String getExt3() {
		return ext3;
	}
	public void setExt3(String ext3) {
		this.ext3 = ext3;
	}
	public String getUsersetType() {
		return usersetType;
	}
	public void setUsersetType(String usersetType) {
		this.usersetType = usersetType;
	}
	@Override
	public void fromMap(Map map) {
	    // Each string entry goes through StringUtils.toString, and the current field value is
	    // passed as the fallback; on a fresh object, a missing key therefore falls back to the
	    // single-space default.
	    setName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("name")), name));
	    setDisplayName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("displayName")), displayName));
	    setDescInfo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("descInfo")), descInfo));
	    // sortIndex is turned into text and passed to NumberUtils.toLong with the current Long as
	    // the fallback; an entry of 12 gives 12, and on a fresh object the fallback is 0.
	    setSortIndex(NumberUtils.toLong(StringUtils.toString(map.get("sortIndex")), sortIndex));
	    setAttribute(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("attribute")), attribute));
	    setProperty(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("property")), property));
	    setExt1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("ext1")), ext1));
	    setExt2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("ext2")), ext2));
	    setExt3(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("ext3")), ext3));
	    setUsersetType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("usersetType")), usersetType));
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map toMap() {
		 Map map = new HashMap();
		 // Every key in this map matches a column name registered in initMetaData, and each value
		 // is converted together with that column.
		 map.put("name", StringUtils.toString(name, this.eiMetadata.getMeta("name")));
		 map.put("displayName", StringUtils.toString(displayName,this.eiMetadata.getMeta("displayName")));
		 map.put("descInfo", StringUtils.toString(descInfo, this.eiMetadata.getMeta("descInfo")));
		 // sortIndex is passed as a Long together with its column, which has no field length set.
		 map.put("sortIndex",StringUtils.toString(sortIndex, this.eiMetadata.getMeta("sortIndex")));
		 map.put("attribute",StringUtils.toString(attribute,  this.eiMetadata.getMeta("attribute")));
		 map.put("property",StringUtils.toString(property, this.eiMetadata.getMeta("property")));
		 map.put("ext1", StringUtils.toString(ext1, this.eiMetadata.getMeta("ext1")));
		 map.put("ext2", StringUtils.toString(ext2, this.eiMetadata.getMeta("ext2")));
		 map.put("ext3", StringUtils.toString(ext3, this.eiMetadata.getMeta("ext3")));
		 map.put("usersetType", StringUtils.toString(usersetType, this.eiMetadata.getMeta("usersetType")));
		 return map;
	}

}
