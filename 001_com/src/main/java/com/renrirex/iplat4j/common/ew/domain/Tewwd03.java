/*
 * Holds one row describing a transition between a begin node id and an end node id of a process
 * definition, with column metadata kept in the inherited eiMetadata. The constructor builds that
 * metadata with one EiColumn per field, so each later toMap call can look up a column by the same
 * key it writes. fromMap reads values keyed by field name and passes each field's current value as
 * the fallback, while toMap turns every field into a value formatted against its own column. The
 * key strings in initMetaData, fromMap and toMap must stay identical, since each method finds a
 * field only by that string.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 转移定义.
 */
public class Tewwd03 extends DaoEPBase {
	//转移定义的标识
	private String fTransitionDefId = "";	
	//流程定义的标识
	private String fProcessDefId = "";	
	//转移名称
	private String fTransitionName = "";	
	//转移标签显示名称
	private String fTransitionDisplayname = "";	
	//转移类型
	private Long fTransitionType;	
	//条件名称
	private String fConditionName = "";	
	//条件
	private String fCondition = "";	
	//起始活动定义标识
	private String fBeginNodeId = "";	
	//结束活动定义标识
	private String fEndNodeId = "";	
	//流程定义的位置信息
	private String fPositiontinfo = "";	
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
	

	/**
	 * Registers one EiColumn per field, in field order, on the inherited eiMetadata. Lengths are
	 * 36 for the id columns, 256 for names, conditions and the two responsible-person columns,
	 * 1024 for the position info, 14 for the two time columns and 1 for archiveFlag. Columns
	 * without setType keep whatever type EiColumn starts with.
	 */
	public void initMetaData(){
		EiColumn eiColumn = new EiColumn("fTransitionDefId");
		// fTransitionDefId is the only column marked as primary key, so it is the column that
		// identifies a row.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(36);
		eiColumn.setDescName("转移定义的标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fProcessDefId");
		eiColumn.setFieldLength(36);
		eiColumn.setDescName("流程定义的标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fTransitionName");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("转移名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fTransitionDisplayname");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("转移标签显示名称");
		eiMetadata.addMeta(eiColumn);
		// fTransitionType is the only numeric column: type "N", scale 0 and length 11, matching
		// the Long field, which starts as null while the string fields start as "".
		eiColumn = new EiColumn("fTransitionType");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(11);
		eiColumn.setDescName("转移类型");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fConditionName");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("条件名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fCondition");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("条件");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fBeginNodeId");
		eiColumn.setFieldLength(36);
		eiColumn.setDescName("起始活动定义标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fEndNodeId");
		eiColumn.setFieldLength(36);
		eiColumn.setDescName("结束活动定义标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fPositiontinfo");
		eiColumn.setFieldLength(1024);
		eiColumn.setDescName("流程定义的位置信息");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);
		// Both time columns get length 14, but their fields are typed Object and start as a single
		// space, so they can hold whatever object a setter or fromMap stores.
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

	/**
	 * The metadata has to exist before toMap runs, because toMap looks up each column by name;
	 * building it in the constructor means every instance has it.
	 */
	public Tewwd03() {
		initMetaData();
	}

	public String getFTransitionDefId(){
		return fTransitionDefId;
	}
	public void setFTransitionDefId(String fTransitionDefId){
		this.fTransitionDefId = fTransitionDefId;
	}
	public String getFProcessDefId(){
		return fProcessDefId;
	}
	public void setFProcessDefId(String fProcessDefId){
		this.fProcessDefId = fProcessDefId;
	}
	public String getFTransitionName(){
		return fTransitionName;
	}
	public void setFTransitionName(String fTransitionName){
		this.fTransitionName = fTransitionName;
	}
	public String getFTransitionDisplayname(){
		return fTransitionDisplayname;
	}
	public void setFTransitionDisplayname(String fTransitionDisplayname){
		this.fTransitionDisplayname = fTransitionDisplayname;
	}
	/**
	 * Returns null until a setter or fromMap assigns a value, because the field has no
	 * initializer.
	 */
	public Long getFTransitionType(){
		return fTransitionType;
	}
	public void setFTransitionType(Long fTransitionType){
		this.fTransitionType = fTransitionType;
	}
	public String getFConditionName(){
		return fConditionName;
	}
	public void setFConditionName(String fConditionName){
		this.fConditionName = fConditionName;
	}
	public String getFCondition(){
		return fCondition;
	}
	public void setFCondition(String fCondition){
		this.fCondition = fCondition;
	}
	public String getFBeginNodeId(){
		return fBeginNodeId;
	}
	public void setFBeginNodeId(String fBeginNodeId){
		this.fBeginNodeId = fBeginNodeId;
	}
	public String getFEndNodeId(){
		return fEndNodeId;
	}
	public void setFEndNodeId(String fEndNodeId){
		this.fEndNodeId = fEndNodeId;
	}
	public String getFPositiontinfo(){
		return fPositiontinfo;
	}
	public void setFPositiontinfo(String fPositiontinfo){
		this.fPositiontinfo = fPositiontinfo;
	}
	public String getRecCreator(){
		return recCreator;
	}
	public void setRecCreator(String recCreator){
		this.recCreator = recCreator;
	}
	/**
	 * Returns whatever object was last stored; fromMap can place any non-null map value here, not
	 * only a String.
	 */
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
	/**
	 * Copies values from a map keyed by the column names. Each string field passes through
	 * StringUtils.toString and then StringUtils.defaultIfEmpty, with the field's current value as
	 * the second argument, so one instance can be filled from several maps in turn. Each setter
	 * reads only its own key and field, so the order of the calls has no effect.
	 */
	public void fromMap(Map map) {
		setFTransitionDefId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fTransitionDefId")),fTransitionDefId));
		setFProcessDefId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fProcessDefId")),fProcessDefId));
		setFTransitionName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fTransitionName")),fTransitionName));
		setFTransitionDisplayname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fTransitionDisplayname")),fTransitionDisplayname));
		// The type is parsed by NumberUtils.toLong from the string form of the map value, with the
		// current fTransitionType, which may still be null, handed over as the default.
		setFTransitionType(NumberUtils.toLong(StringUtils.toString(map.get("fTransitionType")),fTransitionType));
		setFConditionName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fConditionName")),fConditionName));
		setFCondition(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fCondition")),fCondition));
		setFBeginNodeId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fBeginNodeId")),fBeginNodeId));
		setFEndNodeId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fEndNodeId")),fEndNodeId));
		setFPositiontinfo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fPositiontinfo")),fPositiontinfo));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")),recCreator));
		// recCreateTime is read from the map and keeps its current value when the key is absent.
		setRecCreateTime(map.get("recCreateTime") != null ? map.get("recCreateTime") : recCreateTime);
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")),recRevisor));
		// recReviseTime is read from the map in the same way.
		setRecReviseTime(map.get("recReviseTime") != null ? map.get("recReviseTime") : recReviseTime);
		// The time fields above skip the string conversion. For example, an Integer 5 under
		// "recCreateTime" is stored unchanged as an Integer and is only formatted later by toMap.
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")),archiveFlag));
	}

	/**
	 * Builds a new HashMap on every call with one entry per column. Each value is
	 * StringUtils.toString of the field, paired with that column's EiColumn from eiMetadata, so
	 * the output follows the metadata set in initMetaData.
	 */
	public Map toMap() {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("fTransitionDefId",StringUtils.toString(fTransitionDefId,eiMetadata.getMeta("fTransitionDefId")));
		map.put("fProcessDefId",StringUtils.toString(fProcessDefId,eiMetadata.getMeta("fProcessDefId")));
		map.put("fTransitionName",StringUtils.toString(fTransitionName,eiMetadata.getMeta("fTransitionName")));
		map.put("fTransitionDisplayname",StringUtils.toString(fTransitionDisplayname,eiMetadata.getMeta("fTransitionDisplayname")));
		// fTransitionType may be null at this point and is passed together with its numeric
		// column.
		map.put("fTransitionType",StringUtils.toString(fTransitionType,eiMetadata.getMeta("fTransitionType")));
		map.put("fConditionName",StringUtils.toString(fConditionName,eiMetadata.getMeta("fConditionName")));
		map.put("fCondition",StringUtils.toString(fCondition,eiMetadata.getMeta("fCondition")));
		map.put("fBeginNodeId",StringUtils.toString(fBeginNodeId,eiMetadata.getMeta("fBeginNodeId")));
		map.put("fEndNodeId",StringUtils.toString(fEndNodeId,eiMetadata.getMeta("fEndNodeId")));
		map.put("fPositiontinfo",StringUtils.toString(fPositiontinfo,eiMetadata.getMeta("fPositiontinfo")));
		map.put("recCreator",StringUtils.toString(recCreator,eiMetadata.getMeta("recCreator")));
		// Both time fields are passed as Object, so any type stored by fromMap or a setter reaches
		// the formatter as it is.
		map.put("recCreateTime",StringUtils.toString(recCreateTime,eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor",StringUtils.toString(recRevisor,eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime",StringUtils.toString(recReviseTime,eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag",StringUtils.toString(archiveFlag,eiMetadata.getMeta("archiveFlag")));
		// The returned map is new on each call, so putting entries into it or removing them does
		// not change this object's fields.
		return map;
	}

}
