/*
 * Represents a work item history row keyed by both a work item id and a process instance id, with
 * assignee, creation time and end time held as strings. The constructor registers five columns in
 * eiMetadata. fromMap and toMap convert between those fields and a Map under the same key names,
 * with toMap formatting each value against its registered column.
 */
package com.renrirex.iplat4j.ew.wi.service;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EWWIHistoryWorkitem extends DaoEPBase {
	/**
	 * The two Long ids start at zero and the three text fields at a single space; fromMap passes
	 * these current values into each conversion call.
	 */
	private Long fWorkitemId =new Long(0);
	private String assignee = " ";
	private String createTime= " "; 
	private String endTime= " ";  
	private Long processInsId=new Long(0); 
	
	public EWWIHistoryWorkitem() {
		initMetaData();
	}
	
	public void initMetaData() {
		// Both fWorkitemId and processInsId are flagged as primary key, so a record is identified
		// by the pair. They share type, zero scale and a length of 20, and are registered before
		// the text columns even though the fields are declared in another order.
		EiColumn eiColumn = new EiColumn("fWorkitemId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("工作项标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("processInsId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("流程实例标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("assignee");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("处理人");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("createTime");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("创建时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("endTime");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("结束时间");
		eiMetadata.addMeta(eiColumn);
	}
	
	public Long getFWorkitemId() {
		return fWorkitemId;
	}
	
	public void setFWorkitemId(Long workitemId) {
		fWorkitemId = workitemId;
	}
	
	public Long getProcessInsId() {
		return processInsId;
	}
	
	public void setProcessInsId(Long processInsId) {
		this.processInsId = processInsId;
	}
	
	public String getAssignee() {
		return assignee;
	}
	
	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	@Override
	public void fromMap(Map map) {
		// The two ids go through NumberUtils.toLong with the string form of the entry, while the
		// three text fields go through defaultIfEmpty; each call also receives the field's
		// existing value.
		setFWorkitemId(NumberUtils.toLong(StringUtils.toString(map.get("fWorkitemId")),fWorkitemId));
		setProcessInsId(NumberUtils.toLong(StringUtils.toString(map.get("processInsId")),processInsId));
		setAssignee(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("assignee")), assignee));
		setCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("createTime")), createTime));
		setEndTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("endTime")), endTime));
	}
	@Override
	public Map toMap() {
		Map map = new HashMap();
		// A key renamed here without the matching change in initMetaData and fromMap would break
		// the round trip between fields and map.
		map.put("fWorkitemId",StringUtils.toString(fWorkitemId,eiMetadata.getMeta("fWorkitemId")));
		map.put("processInsId",StringUtils.toString(processInsId,eiMetadata.getMeta("processInsId")));
		map.put("assignee",StringUtils.toString(assignee,eiMetadata.getMeta("assignee")));
		map.put("createTime",StringUtils.toString(createTime,eiMetadata.getMeta("createTime")));
		map.put("endTime",StringUtils.toString(endTime,eiMetadata.getMeta("endTime")));
		return map;
	}

}
