/*
 * Describes a work item by its id, process name, current node name and start time. Column metadata
 * is registered in the constructor, and the four fields are converted to and from a Map keyed by
 * the same names.
 */
package com.renrirex.iplat4j.ew.wi.service;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EWWIWorkitem extends DaoEPBase {
	private Long fWorkitemId = new Long(0);
	private String processName = " ";
	private String currentNodeName = " ";
	private String fStartTime= " ";
	

	public EWWIWorkitem() {
		initMetaData();
	}
	
	/**
	 * Registers fWorkitemId as the only primary key, with type, zero scale and length 20, and
	 * gives the name and time columns their lengths and display names.
	 */
	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("fWorkitemId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("工作项标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("processName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("流程名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("currentNodeName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("当前节点名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fStartTime");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("开始时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("activityType");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("活动类型");
		eiMetadata.addMeta(eiColumn);
	}
	
	public String getCurrentNodeName() {
		return currentNodeName;
	}

	public void setCurrentNodeName(String currentNodeName) {
		this.currentNodeName = currentNodeName;
	}

	public String getFStartTime() {
		return fStartTime;
	}

	public void setFStartTime(String startTime) {
		fStartTime = startTime;
	}

	public Long getFWorkitemId() {
		return fWorkitemId;
	}
	
	public void setFWorkitemId(Long workitemId) {
		fWorkitemId = workitemId;
	}
	
	public String getProcessName() {
		return processName;
	}
	
	public void setProcessName(String processName) {
		this.processName = processName;
	}
	
	@Override
	public void fromMap(Map map) {
		// The id is parsed through NumberUtils.toLong and the strings through defaultIfEmpty, each
		// call also given the field's present value, which on a new object is zero or a single
		// space.
		setFWorkitemId(NumberUtils.toLong(StringUtils.toString(map.get("fWorkitemId")),fWorkitemId));
		setProcessName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("processName")), processName));
		setCurrentNodeName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("currentNodeName")), currentNodeName));
		setFStartTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fStartTime")), fStartTime));
	}
	@Override
	public Map toMap() {
		Map map = new HashMap();
		// Every field is formatted against its metadata entry fetched by the same name, so a name
		// changed in initMetaData must also change here and in fromMap.
		map.put("fWorkitemId",StringUtils.toString(fWorkitemId,eiMetadata.getMeta("fWorkitemId")));
		map.put("processName",StringUtils.toString(processName,eiMetadata.getMeta("processName")));
		map.put("currentNodeName",StringUtils.toString(currentNodeName,eiMetadata.getMeta("currentNodeName")));
		map.put("fStartTime",StringUtils.toString(fStartTime,eiMetadata.getMeta("fStartTime")));
		return map;
	}

}
