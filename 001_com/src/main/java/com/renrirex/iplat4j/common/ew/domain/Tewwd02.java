/*
 * Holds one row of process relevant-data definitions and converts it to and from a string-keyed
 * map. The constructor calls initMetaData, which registers a same-named EiColumn for each field in
 * the inherited eiMetadata. fromMap merges map values into the fields, keeping current values
 * where the map gives nothing. toMap formats every field through its registered column, so the key
 * names must agree across all four places.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tewwd02 extends DaoEPBase {

	/**
	 * The primary-key field. Like the other String fields it starts as "" so fromMap always has a
	 * non-null fallback.
	 */
	private String fRelevantDataDefId  = "";
	private String fProcessDefId  = "";
	private String fRelevantDataName  = "";
	private String fRelevantDataType  = "";
	private String fRelevantDefault  = "";
	private String fDesc  = "";
	/**
	 * Audit fields start as a single space. The two timestamps are plain Objects so map values are
	 * stored unconverted.
	 */
	private String recCreator  = " ";
	private Object recCreateTime  = " ";
	private String recRevisor  = " ";
	private Object recReviseTime  = " ";
	private String archiveFlag  = " ";

	/**
	 * All columns here are registered without setType, so none is declared numeric. Only
	 * fRelevantDataDefId is marked as the primary key.
	 */
	public void initMetaData(){

		EiColumn eiColumn = new EiColumn("fRelevantDataDefId");
		eiColumn.setPrimaryKey(true);		
		eiColumn.setFieldLength(36);
		eiColumn.setDescName("相关数据定义的标识");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fProcessDefId");
		eiColumn.setFieldLength(36);
		eiColumn.setDescName("流程定义的标识");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fRelevantDataName");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("相关数据的名称");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fRelevantDataType");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("相关数据的类型");
		eiMetadata.addMeta(eiColumn);
		
		// The default-value column is 1024 wide, wider than the 256 of the name and type columns.
		eiColumn = new EiColumn("fRelevantDefault");
		eiColumn.setFieldLength(1024);
		eiColumn.setDescName("相关数据的初始值");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fDesc");
		eiColumn.setFieldLength(2048);
		eiColumn.setDescName("流程定义的描述信息");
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
		
		// archiveFlag is one character wide, matching its single-space initial value.
		eiColumn = new EiColumn("archiveFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);
		
	}
	
	/**
	 * Registering the metadata here is what lets toMap find a column for every field name.
	 */
	public Tewwd02() {
		initMetaData();
	}	

	public String getFRelevantDataDefId() {
		return fRelevantDataDefId;
	}
	
	public void setFRelevantDataDefId(String fRelevantDataDefId) {
		this.fRelevantDataDefId = fRelevantDataDefId;
	}
	public String getFProcessDefId() {
		return fProcessDefId;
	}
	
	public void setFProcessDefId(String fProcessDefId) {
		this.fProcessDefId = fProcessDefId;
	}
	public String getFRelevantDataName() {
		return fRelevantDataName;
	}
	
	public void setFRelevantDataName(String fRelevantDataName) {
		this.fRelevantDataName = fRelevantDataName;
	}
	public String getFRelevantDataType() {
		return fRelevantDataType;
	}
	
	public void setFRelevantDataType(String fRelevantDataType) {
		this.fRelevantDataType = fRelevantDataType;
	}
	public String getFRelevantDefault() {
		return fRelevantDefault;
	}
	
	public void setFRelevantDefault(String fRelevantDefault) {
		this.fRelevantDefault = fRelevantDefault;
	}
	public String getFDesc() {
		return fDesc;
	}
	
	public void setFDesc(String fDesc) {
		this.fDesc = fDesc;
	}
	public String getRecCreator() {
		return recCreator;
	}
	
	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}
	public Object  getRecCreateTime() {
		return recCreateTime;
	}
	
	public void setRecCreateTime(Object recCreateTime) {
		this.recCreateTime = recCreateTime;
	}
	public String getRecRevisor() {
		return recRevisor;
	}
	
	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}
	public Object  getRecReviseTime() {
		return recReviseTime;
	}
	
	public void setRecReviseTime(Object recReviseTime) {
		this.recReviseTime = recReviseTime;
	}
	public String getArchiveFlag() {
		return archiveFlag;
	}
	
	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	/**
	 * The annotation covers the raw Map parameter. Values are read as Object and turned into
	 * strings one by one.
	 */
	@SuppressWarnings("unchecked")
	public void fromMap(Map map) {	
		// Each String field keeps its current value when the map's entry, once turned into a
		// string, is empty. For example, a map holding only fDesc changes fDesc and nothing else.
		setFRelevantDataDefId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fRelevantDataDefId")),fRelevantDataDefId));
		setFProcessDefId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fProcessDefId")),fProcessDefId));
		setFRelevantDataName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fRelevantDataName")),fRelevantDataName));		
		setFRelevantDataType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fRelevantDataType")),fRelevantDataType));
		setFRelevantDefault(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fRelevantDefault")),fRelevantDefault));
		setFDesc(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fDesc")),fDesc));
		// recCreator follows the same rule: its current value stays when the map has nothing for
		// it.
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")),recCreator));
		// The two timestamp fields are taken from the map when present.
		setRecCreateTime(map.get("recCreateTime") != null ? map.get("recCreateTime") : recCreateTime);
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")),recRevisor));
		setRecReviseTime(map.get("recReviseTime") != null ? map.get("recReviseTime") : recReviseTime);
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")),archiveFlag));
	}
	
	/**
	 * Returns a new HashMap whose values are the fields formatted by StringUtils.toString with
	 * each column's EiColumn. Unlike Tewwd01, every field, fDesc included, goes through the same
	 * column-based overload.
	 */
	public Map toMap() {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("fRelevantDataDefId",StringUtils.toString(fRelevantDataDefId,eiMetadata.getMeta("fRelevantDataDefId")));
		map.put("fProcessDefId",StringUtils.toString(fProcessDefId,eiMetadata.getMeta("fProcessDefId")));
		map.put("fRelevantDataName",StringUtils.toString(fRelevantDataName,eiMetadata.getMeta("fRelevantDataName")));
		map.put("fRelevantDataType",StringUtils.toString(fRelevantDataType,eiMetadata.getMeta("fRelevantDataType")));
		map.put("fRelevantDefault",StringUtils.toString(fRelevantDefault,eiMetadata.getMeta("fRelevantDefault")));
		map.put("fDesc",StringUtils.toString(fDesc,eiMetadata.getMeta("fDesc")));
		map.put("recCreator",StringUtils.toString(recCreator,eiMetadata.getMeta("recCreator")));
		// The Object-typed timestamps are formatted through their length-14 column definitions.
		map.put("recCreateTime",StringUtils.toString(recCreateTime,eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor",StringUtils.toString(recRevisor,eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime",StringUtils.toString(recReviseTime,eiMetadata.getMeta("recReviseTime")));
		// Every key put here is one of the column names registered in initMetaData.
		map.put("archiveFlag",StringUtils.toString(archiveFlag,eiMetadata.getMeta("archiveFlag")));
		
		return map;
	}
	
}
