/*
 * Holds one process-instance tracking record as eight typed fields, registers column metadata for
 * them, and converts the record to and from a map keyed by field name. The constructor runs
 * initMetaData, so every column is already registered when toMap looks each one up by name.
 * fromMap reads every key and passes the field's current value as the fallback. toMap writes each
 * field back out as a string formatted against its column metadata.
 */
package com.renrirex.iplat4j.ew.sl.service;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EWSLProcessTracking extends DaoEPBase{
	/**
	 * Numeric fields start at 0 and string fields at a single space; fromMap passes these current
	 * values as the fallback for each key.
	 */
	private Long processInsId = new Long(0);
	private String starter = " ";
	private String startTime = " ";
	private String state = " ";
	private String desc = " ";
	private Long parent = new Long(0);
	private Long activityInsId = new Long(0);
	private Long sync = new Long(0);
	
	/**
	 * Metadata must be filled here because toMap calls getMeta for every field and depends on all
	 * eight columns being registered.
	 */
	public EWSLProcessTracking(){
		initMetaData();
	}
	
	/**
	 * Registers eight columns. The four Long fields get type "N" with scale 0, and the four String
	 * fields get only a field length and a description.
	 */
	public void initMetaData(){
		EiColumn  eiColumn = new EiColumn("processInsId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("流程实例ID");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("starter");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("流程启动者");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("startTime");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("开始时间");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("state");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("状态");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("desc");
		eiColumn.setFieldLength(600);
		eiColumn.setDescName("流程描述");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("parent");
		// Like processInsId, activityInsId and sync, parent is flagged as a primary key, so four
		// columns carry that flag.
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("父流程实例ID");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("activityInsId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("父流程发起的活动实例Id");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("sync");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		// sync has field length 2, while the other numeric columns use 20.
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("同步异步");
		eiMetadata.addMeta(eiColumn);
	}
	
	public Long getProcessInsId() {
		return processInsId;
	}
	public void setProcessInsId(Long processInsId) {
		this.processInsId = processInsId;
	}
	public String getStarter() {
		return starter;
	}
	public void setStarter(String starter) {
		this.starter = starter;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public Long getParent() {
		return parent;
	}
	public void setParent(Long parent) {
		this.parent = parent;
	}
	public Long getActivityInsId() {
		return activityInsId;
	}
	public void setActivityInsId(Long activityInsId) {
		this.activityInsId = activityInsId;
	}
	public Long getSync() {
		return sync;
	}
	public void setSync(Long sync) {
		this.sync = sync;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void fromMap(Map map) {
		setProcessInsId(NumberUtils.toLong(StringUtils.toString(map.get("processInsId")),processInsId));
		setStarter(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("starter")),starter));
		setStartTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("startTime")),startTime));
		setState(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("state")),state));
		setDesc(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("desc")),desc));
		setParent(NumberUtils.toLong(StringUtils.toString(map.get("parent")), parent));
		setActivityInsId(NumberUtils.toLong(StringUtils.toString(map.get("activityInsId")), activityInsId));
		setSync(NumberUtils.toLong(StringUtils.toString(map.get("sync")), sync));
	}

	@Override
	@SuppressWarnings("unchecked")
	public Map toMap() {
		Map map = new HashMap();
    	map.put("processInsId", StringUtils.toString(processInsId,eiMetadata.getMeta("processInsId")));
    	map.put("starter", StringUtils.toString(starter,eiMetadata.getMeta("starter")));
    	map.put("startTime",StringUtils.toString(startTime,eiMetadata.getMeta("startTime")));
    	map.put("state",StringUtils.toString(state,eiMetadata.getMeta("state")));
    	map.put("desc",StringUtils.toString(desc,eiMetadata.getMeta("desc")));
    	map.put("parent",StringUtils.toString(parent,eiMetadata.getMeta("parent")));
    	map.put("activityInsId",StringUtils.toString(activityInsId,eiMetadata.getMeta("activityInsId")));
    	map.put("sync", StringUtils.toString(sync,eiMetadata.getMeta("sync")));
    	return map;
	}

}
