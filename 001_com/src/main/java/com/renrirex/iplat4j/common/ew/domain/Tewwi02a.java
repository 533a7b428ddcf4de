/*
 * Holds a row of the Tewwi02 kind widened by eleven text fields for process, activity, starter and
 * state data, and maps it to and from a plain key-value map. initMetaData registers a column for
 * every key. fromMap lets Tewwi02 fill its part, then copies the eleven extra keys. toMap starts
 * from the parent's map and adds the eleven entries, formatted by their column lengths. Because
 * toMap reads those columns, every field added to the map needs a matching column registered in
 * initMetaData.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields below are private, so only the accessors, fromMap and toMap touch them. The
 * activity-name accessors override the parent's, so calls made through a Tewwi02 reference reach
 * this class's activityName.
 */
public class Tewwi02a extends Tewwi02 {
    /**
     * Every extra field starts as a single space, not null. toMap therefore never formats a null
     * field, and fromMap passes that space as the fallback until a value is stored.
     */
    private String processName = " ";
    private String activityName = " "; 
    private String processDisplayName = " ";
    private String activityDisplayName = " ";
    private String starter = " ";
    private String starterName = " ";
    private String starterOrg = " ";
    private String starterOrgName = " ";
    private String processSequenceId = " ";
    private String processTitle = " ";
    private String processState = " ";
	/**
	 * Columns are added to the shared eiMetadata after the parent's. Their names must match the
	 * keys in toMap, which looks up each field's length and scale by that name.
	 */
	@Override
    public void initMetaData() {
		// The columns of Tewwi02 are registered too, as its toMap looks them up.
		super.initMetaData();
		EiColumn eiColumn;
		
        // Numeric columns here use type N with scale 0. dbid is the primary key, a whole-number
        // column of field length 20.
        eiColumn = new EiColumn("dbid");
        eiColumn.setPrimaryKey(true);
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("hisactinst");
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("executionId");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("assignee");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("");
        eiMetadata.addMeta(eiColumn);

        // comment and, further down, desc are registered without a field length, unlike the text
        // columns around them.
        eiColumn = new EiColumn("comment");
        eiColumn.setDescName("");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("completer");
        eiColumn.setFieldLength(50);
        eiColumn.setDescName("");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("form");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("state");
        eiColumn.setFieldLength(32);
        eiColumn.setDescName("");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("startTime");
        eiColumn.setFieldLength(32);
        eiColumn.setDescName("");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("endTime");
        eiColumn.setFieldLength(32);
        eiColumn.setDescName("");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("duration");
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("");
        eiMetadata.addMeta(eiColumn);
        
        eiColumn = new EiColumn("consigner");
        eiColumn.setFieldLength(50);
        eiColumn.setDescName("");
        eiMetadata.addMeta(eiColumn);
        
        eiColumn = new EiColumn("desc");
        eiColumn.setDescName("");
        eiMetadata.addMeta(eiColumn);
        
        eiColumn = new EiColumn("priority");
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(10);
        eiColumn.setDescName("");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("supertask");
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("processInsId");
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("lastExecutor");
        eiColumn.setFieldLength(50);
        eiColumn.setDescName("");
        eiMetadata.addMeta(eiColumn);

        // From here on the columns belong to this class's own fields. Each is text of field length
        // 255, and toMap reads that 255 back when formatting these fields.
        eiColumn = new EiColumn("processName");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("");
        eiMetadata.addMeta(eiColumn);
        
        eiColumn = new EiColumn("activityName");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("");
        eiMetadata.addMeta(eiColumn);
        
        eiColumn = new EiColumn("processDisplayName");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("");
        eiMetadata.addMeta(eiColumn);
        
        eiColumn = new EiColumn("activityDisplayName");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("");
        eiMetadata.addMeta(eiColumn);
        
        // The seven columns from starter to processState carry a description name, while every
        // column above leaves it empty.
        eiColumn = new EiColumn("starter");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("流程启动者");
        eiMetadata.addMeta(eiColumn);
        
        eiColumn = new EiColumn("starterName");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("流程启动者姓名");
        eiMetadata.addMeta(eiColumn);
        
        eiColumn = new EiColumn("starterOrg");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("流程启动者部门编码");
        eiMetadata.addMeta(eiColumn);
        
        eiColumn = new EiColumn("starterOrgName");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("流程启动者部门名称");
        eiMetadata.addMeta(eiColumn);
        
        eiColumn = new EiColumn("processSequenceId");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("流程号");
        eiMetadata.addMeta(eiColumn);
        
        eiColumn = new EiColumn("processTitle");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("流程主题");
        eiMetadata.addMeta(eiColumn);
        
        eiColumn = new EiColumn("processState");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("流程状态");
        eiMetadata.addMeta(eiColumn);

	}

	public String getProcessState() {
		return processState;
	}

    public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	/**
	 * Returns this class's own activityName field, which fromMap fills from the activityName key
	 * and toMap writes back under that key.
	 */
	@Override
	public String getActivityName() {
		return activityName;
	}

	/**
	 * By Java's dispatch, a call to setActivityName made from the parent's own code also lands
	 * here and stores into this class's field.
	 */
	@Override
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getProcessDisplayName() {
		return processDisplayName;
	}

	public void setProcessDisplayName(String processDisplayName) {
		this.processDisplayName = processDisplayName;
	}

	public String getActivityDisplayName() {
		return activityDisplayName;
	}

	public void setActivityDisplayName(String activityDisplayName) {
		this.activityDisplayName = activityDisplayName;
	}

	public String getStarter() {
		return starter;
	}

	public void setStarter(String starter) {
		this.starter = starter;
	}

	public String getStarterOrg() {
		return starterOrg;
	}

	public void setStarterOrg(String starterOrg) {
		this.starterOrg = starterOrg;
	}

	public String getStarterOrgName() {
		return starterOrgName;
	}

	public void setStarterOrgName(String starterOrgName) {
		this.starterOrgName = starterOrgName;
	}

	public String getProcessSequenceId() {
		return processSequenceId;
	}

	public void setProcessSequenceId(String processSequenceId) {
		this.processSequenceId = processSequenceId;
	}

	public String getProcessTitle() {
		return processTitle;
	}

	public void setProcessTitle(String processTitle) {
		this.processTitle = processTitle;
	}

	public String getStarterName() {
		return starterName;
	}

	public void setStarterName(String starterName) {
		this.starterName = starterName;
	}

	public void setProcessState(String processState) {
		this.processState = processState;
	}

	/**
	 * The parent copies its keys first. Each of the eleven fields is then set from the key of the
	 * same name, with the field's present value passed as the fallback to
	 * StringUtils.defaultIfEmpty.
	 */
	@Override
    public void fromMap(Map map) {
        super.fromMap(map);
        // Values are cast straight to String. An Integer stored under processName therefore throws
        // ClassCastException, while a missing key gives null and reaches defaultIfEmpty.
        setProcessName(StringUtils.defaultIfEmpty((String)map.get("processName"), processName));
        setActivityName(StringUtils.defaultIfEmpty((String)map.get("activityName"), activityName));
        
        setProcessDisplayName(StringUtils.defaultIfEmpty((String)map.get("processDisplayName"), processDisplayName));
        setActivityDisplayName(StringUtils.defaultIfEmpty((String)map.get("activityDisplayName"), activityDisplayName));
        
        setStarter(StringUtils.defaultIfEmpty((String)map.get("starter"), starter));
        setStarterName(StringUtils.defaultIfEmpty((String)map.get("starterName"), starterName));
        setStarterOrg(StringUtils.defaultIfEmpty((String)map.get("starterOrg"), starterOrg));
        setStarterOrgName(StringUtils.defaultIfEmpty((String)map.get("starterOrgName"), starterOrgName));
        
        setProcessSequenceId(StringUtils.defaultIfEmpty((String)map.get("processSequenceId"), processSequenceId));
        setProcessTitle(StringUtils.defaultIfEmpty((String)map.get("processTitle"), processTitle));
        
        setProcessState(StringUtils.defaultIfEmpty((String)map.get("processState"), processState));
	}

	/**
	 * A fresh HashMap is built on each call, so changing the returned map does not change this
	 * object.
	 */
	@Override
    public Map toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The parent's entries go in first, so if its map holds any of the eleven keys below, the
        // values put here replace them.
        map.putAll(super.toMap());
        // Each field is formatted with its own column's length and scale. For processName that is
        // field length 255 from initMetaData, and whatever scale the column holds, since none is
        // set for it.
        map.put("processName", StringUtils.toString(processName, eiMetadata.getMeta("processName").getFieldLength(), eiMetadata.getMeta("processName").getScaleLength()));
        map.put("activityName", StringUtils.toString(activityName, eiMetadata.getMeta("activityName").getFieldLength(), eiMetadata.getMeta("activityName").getScaleLength()));

        map.put("processDisplayName", StringUtils.toString(processDisplayName, eiMetadata.getMeta("processDisplayName").getFieldLength(), eiMetadata.getMeta("processDisplayName").getScaleLength()));
        map.put("activityDisplayName", StringUtils.toString(activityDisplayName, eiMetadata.getMeta("activityDisplayName").getFieldLength(), eiMetadata.getMeta("activityDisplayName").getScaleLength()));

        map.put("starter", StringUtils.toString(starter, eiMetadata.getMeta("starter").getFieldLength(), eiMetadata.getMeta("starter").getScaleLength()));
        map.put("starterName", StringUtils.toString(starterName, eiMetadata.getMeta("starterName").getFieldLength(), eiMetadata.getMeta("starterName").getScaleLength()));
        map.put("starterOrg", StringUtils.toString(starterOrg, eiMetadata.getMeta("starterOrg").getFieldLength(), eiMetadata.getMeta("starterOrg").getScaleLength()));
        map.put("starterOrgName", StringUtils.toString(starterOrgName, eiMetadata.getMeta("starterOrgName").getFieldLength(), eiMetadata.getMeta("starterOrgName").getScaleLength()));

        map.put("processSequenceId", StringUtils.toString(processSequenceId, eiMetadata.getMeta("processSequenceId").getFieldLength(), eiMetadata.getMeta("processSequenceId").getScaleLength()));
        map.put("processTitle", StringUtils.toString(processTitle, eiMetadata.getMeta("processTitle").getFieldLength(), eiMetadata.getMeta("processTitle").getScaleLength()));

        map.put("processState", StringUtils.toString(processState, eiMetadata.getMeta("processState").getFieldLength(), eiMetadata.getMeta("processState").getScaleLength()));
        return map;
	}
}
