/*
 * Holds one row keyed by the pair blockMetaName and itemSeq, with ten fields, and describes each
 * field as a column in the inherited eiMetadata. The constructor sets every field to a default
 * value and then registers the column metadata. fromMap fills the fields from a map of strings,
 * keeping the current value for any entry it cannot use. toMap goes the other way: it formats each
 * field using the length and scale recorded for that column. Both methods therefore depend on the
 * column names in initMetaData matching the keys they read and write.
 */
package com.renrirex.iplat4j.common.ei.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class TEI10 extends DaoEPBase {
	/**
	 * Each field starts as a single space from the constructor, except itemSeq, which starts at 0.
	 * fromMap falls back to these values when its map has no usable entry.
	 */
	private String blockMetaName;
	private Integer itemSeq;
	private String itemEname;
	private String itemDisplayCname;
	private String itemMustFlag;
	private String recCreator;
	private String recCreateTime;
	private String recRevisor;
	private String recReviseTime;
	private String archiveFlag;
	
	/**
	 * Registers one EiColumn per field, in field order. blockMetaName and itemSeq are both marked
	 * as primary key, so only the two together identify a row. toMap looks up every column here by
	 * name, so renaming a column without renaming its key in toMap breaks that lookup.
	 */
	public void initMetaData(){
		EiColumn col;
		col = new EiColumn("blockMetaName");
		col.setPrimaryKey(true);
		col.setFieldLength(30);
		col.setDescName("元数据对象标识");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("itemSeq");
		col.setPrimaryKey(true);
		// itemSeq is the only column given a type ("N"). With length 9 and scale 0 it allows at
		// most nine digits, up to 999999999, which fits in an Integer.
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(9);
		col.setDescName("字段索引号");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("itemEname");
		col.setFieldLength(50);
		col.setDescName("字段英文名");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("itemDisplayCname");
		col.setFieldLength(50);
		col.setDescName("字段显示中文名");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("itemMustFlag");
		col.setFieldLength(1);
		col.setDescName("必须项标记");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("recCreator");
		// The creator and revisor columns allow 256 characters. The two time columns allow 14, and
		// the two flag columns allow 1.
		col.setFieldLength(256);
		col.setDescName("记录创建责任者");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("recCreateTime");
		col.setFieldLength(14);
		col.setDescName("记录创建时刻");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("recRevisor");
		col.setFieldLength(256);
		col.setDescName("记录修改责任者");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("recReviseTime");
		col.setFieldLength(14);
		col.setDescName("记录修改时刻");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("archiveFlag");
		col.setFieldLength(1);
		col.setDescName("归档标记");
		this.eiMetadata.addMeta(col);
	}
	
	/**
	 * Fields are assigned before initMetaData runs. eiMetadata is inherited from DaoEPBase and is
	 * already set up by the superclass constructor when this body starts.
	 */
	public TEI10(){	
		blockMetaName = " ";
		itemSeq = new Integer(0);
		itemEname = " ";
		itemDisplayCname = " ";
		itemMustFlag = " ";
		recCreator = " ";
		recCreateTime = " ";
		recRevisor = " ";
		recReviseTime = " ";
		archiveFlag = " ";
		initMetaData();
	}
	
	public String getBlockMetaName(){
		return this.blockMetaName;
	}
	
	public void setBlockMetaName(String blockMetaName){
		this.blockMetaName = blockMetaName;
	}
	
	public Integer getItemSeq(){
		return this.itemSeq;
	}
	
	public void setItemSeq(Integer itemSeq){
		this.itemSeq = itemSeq;
	}
	
	public String getItemEname(){
		return this.itemEname;
	}
	
	public void setItemEname(String itemEname){
		this.itemEname = itemEname;
	}
	
	public String getItemDisplayCname(){
		return this.itemDisplayCname;
	}
	
	public void setItemDisplayCname(String itemDisplayCname){
		this.itemDisplayCname = itemDisplayCname;
	}
	
	public String getItemMustFlag(){
		return this.itemMustFlag;
	}
	
	public void setItemMustFlag(String itemMustFlag){
		this.itemMustFlag = itemMustFlag;
	}
	
	public String getRecCreator(){
		return this.recCreator;
	}
	
	public void setRecCreator(String recCreator){
		this.recCreator = recCreator;
	}
	
	public String getRecCreateTime(){
		return this.recCreateTime;
	}
	
	public void setRecCreateTime(String recCreateTime){
		this.recCreateTime = recCreateTime;
	}
	
	public String getRecRevisor(){
		return this.recRevisor;
	}
	
	public void setRecRevisor(String recRevisor){
		this.recRevisor = recRevisor;
	}
	
	public String getRecReviseTime(){
		return this.recReviseTime;
	}
	
	public void setRecReviseTime(String recReviseTime){
		this.recReviseTime = recReviseTime;
	}
	
	public String getArchiveFlag(){
		return this.archiveFlag;
	}
	
	public void setArchiveFlag(String archiveFlag){
		this.archiveFlag = archiveFlag;
	}
	
	/**
	 * Each value is cast to String, so a non-String value throws ClassCastException; this includes
	 * an Integer stored under "itemSeq". Each current field value is passed as the fallback, so
	 * keys the map lacks leave the matching fields unchanged. Calling fromMap on a new object
	 * therefore keeps the constructor defaults for those fields.
	 */
	public void fromMap(Map map) {
		setBlockMetaName(StringUtils.defaultIfEmpty((String)map.get("blockMetaName"), blockMetaName));
		// itemSeq is converted from its string form by NumberUtils, with the current itemSeq as
		// the fallback. For example, on a new object an absent key leaves itemSeq at 0.
		setItemSeq(NumberUtils.toInteger((String)map.get("itemSeq"), itemSeq));
		setItemEname(StringUtils.defaultIfEmpty((String)map.get("itemEname"), itemEname));
		setItemDisplayCname(StringUtils.defaultIfEmpty((String)map.get("itemDisplayCname"), itemDisplayCname));
		setItemMustFlag(StringUtils.defaultIfEmpty((String)map.get("itemMustFlag"), itemMustFlag));
		setRecCreator(StringUtils.defaultIfEmpty((String)map.get("recCreator"), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty((String)map.get("recCreateTime"), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty((String)map.get("recRevisor"), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty((String)map.get("recReviseTime"), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty((String)map.get("archiveFlag"), archiveFlag));
	}
	
	/**
	 * Every value is turned into a string with the field length and scale taken from eiMetadata.
	 * For example, itemSeq is formatted with length 9 and scale 0. The map uses the same ten keys
	 * that fromMap reads.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("blockMetaName", StringUtils.toString(blockMetaName, eiMetadata.getMeta("blockMetaName").getFieldLength(), eiMetadata.getMeta("blockMetaName").getScaleLength()));
		map.put("itemSeq", StringUtils.toString(itemSeq, eiMetadata.getMeta("itemSeq").getFieldLength(), eiMetadata.getMeta("itemSeq").getScaleLength()));
		map.put("itemEname", StringUtils.toString(itemEname, eiMetadata.getMeta("itemEname").getFieldLength(), eiMetadata.getMeta("itemEname").getScaleLength()));
		map.put("itemDisplayCname", StringUtils.toString(itemDisplayCname, eiMetadata.getMeta("itemDisplayCname").getFieldLength(), eiMetadata.getMeta("itemDisplayCname").getScaleLength()));
		map.put("itemMustFlag", StringUtils.toString(itemMustFlag, eiMetadata.getMeta("itemMustFlag").getFieldLength(), eiMetadata.getMeta("itemMustFlag").getScaleLength()));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator").getFieldLength(), eiMetadata.getMeta("recCreator").getScaleLength()));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime").getFieldLength(), eiMetadata.getMeta("recCreateTime").getScaleLength()));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor").getFieldLength(), eiMetadata.getMeta("recRevisor").getScaleLength()));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime").getFieldLength(), eiMetadata.getMeta("recReviseTime").getScaleLength()));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag").getFieldLength(), eiMetadata.getMeta("archiveFlag").getScaleLength()));
		return map;
	}
}
