/*
 * Carries one flat record of numeric ids, times held as strings, state strings and texts about a
 * process definition and a task, and moves it between typed fields and string-keyed maps. The
 * constructor runs initMetaData, which registers an EiColumn for every field on the inherited
 * eiMetadata and marks dbid, parent and taskid as primary key columns. fromMap reads string values
 * by column name, parses the numeric ones and writes them through the setters, passing each
 * field's current value as the default. toMap goes the other way, formatting each field with the
 * length and scale its column was given, so a column name must match across the field list,
 * initMetaData, fromMap and toMap.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The inherited eiMetadata holds the column descriptions built in initMetaData, and toMap reads
 * field length and scale back from it, so it has to be filled before toMap is called.
 */
public class Tewwe01 extends DaoEPBase{

	/**
	 * Fields start at a single space or zero instead of null, so a fresh instance gives toMap a
	 * value to format for every column and gives fromMap a non-null default to pass for each key.
	 */
	private Long dbid = new Long(0);
	private String processDefId = " ";
	private String starter = " ";
	private String startTime = " ";
	private String endTime = " ";
	private Long duration = new Long(0);
	private String state = " ";
	private String endActivity = " ";
	private String workData = " ";
	private String desc = " ";
	private Long instActivity = new Long(0);
	/**
	 * sync is the only Integer among the numeric fields; fromMap parses it with toInteger, and its
	 * column gets a length of 2 rather than the 20 used for the Long columns.
	 */
	private Integer sync = new Integer(0);
	
	/**
	 * parent is one of the three primary key columns, and its getter and setter sit at the end of
	 * the class instead of with the other accessors.
	 */
	private Long parent = new Long(0);

	/**
	 * rootProcinst is a numeric column like dbid, with scale 0 and length 20.
	 */
	private Long rootProcinst = new Long(0);
	private String processDefName = " ";
	
	private String processDefDisplayName = " ";
	private String processDefDesc = " ";
	
	/**
	 * processDefXmls, desc and comment get no field length in initMetaData, so toMap formats them
	 * with whatever length EiColumn reports when none was set.
	 */
	private String processDefXmls = " ";

	/**
	 * taskid is the third primary key column, so the metadata's key is dbid, parent and taskid
	 * taken together.
	 */
	private Long taskid = new Long(0);
	private String form = " ";
	private String taskStartTime = " ";
	private String lastExecutor = " ";
	private Long hisactinst = new Long(0);
	private String activityName = " ";
	

	/**
	 * The fields from activityDisplayName on each have a column of the same name, registered in
	 * the same order at the end of initMetaData.
	 */
	private String activityDisplayName = " ";
	private String extend = " ";
	private String comment = " ";
	private String completer = " ";
	private String historyTaskState = " ";
	
	/**
	 * Building the metadata here means every column can be looked up by toMap as soon as the
	 * object exists; no separate init call is needed.
	 */
	public Tewwe01(){
		initMetaData();
	}
	
	/**
	* 创建ei对象元数据
	*/
	public void initMetaData(){
		
		//设置主键
		EiColumn col = new EiColumn("dbid");
		// Scale 0 and length 20 are exactly what toMap later passes to StringUtils.toString when
		// formatting dbid.
		col.setPrimaryKey(true);
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(20);
		col.setDescName("");
		eiMetadata.addMeta(col);
		
		
		col = new EiColumn("parent");
		// parent is the second column marked as primary key, right after dbid.
		col.setPrimaryKey(true);
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(20);
		col.setDescName("");
		eiMetadata.addMeta(col);
		
		col = new EiColumn("processDefId");
		// A length of 36 is the narrowest of the string columns.
		col.setFieldLength(36);
		col.setDescName("");
		eiMetadata.addMeta(col);
		
		col = new EiColumn("starter");
		col.setFieldLength(255);
		col.setDescName("");
		eiMetadata.addMeta(col);
		
		col = new EiColumn("startTime");
		col.setFieldLength(32);
		col.setDescName("");
		eiMetadata.addMeta(col);
		
		col = new EiColumn("endTime");
		col.setFieldLength(32);
		col.setDescName("");
		eiMetadata.addMeta(col);
		
		col = new EiColumn("duration");
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(20);
		col.setDescName("");
		eiMetadata.addMeta(col);
		
		col = new EiColumn("state");
		col.setFieldLength(32);
		col.setDescName("");
		eiMetadata.addMeta(col);
		
		col = new EiColumn("endActivity");
		col.setFieldLength(255);
		col.setDescName("");
		eiMetadata.addMeta(col);
		
		col = new EiColumn("workData");
		col.setFieldLength(255);
		col.setDescName("");
		eiMetadata.addMeta(col);
		
		// desc has a column but no length of its own, so it depends on EiColumn's default, the
		// same as processDefXmls and comment.
		col = new EiColumn("desc");
		col.setDescName("");
		eiMetadata.addMeta(col);
		
		col = new EiColumn("instActivity");
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(20);
		col.setDescName("");
		eiMetadata.addMeta(col);
		
		col = new EiColumn("sync");
		col.setType("N");
		col.setScaleLength(0);
		// The length of 2 here, not 20, is what bounds the formatted sync value in toMap.
		col.setFieldLength(2);
		col.setDescName("");
		eiMetadata.addMeta(col);
		
		col = new EiColumn("rootProcinst");
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(20);
		// rootProcinst and the three processDef columns after it are the only ones given a
		// non-empty desc name; the rest use an empty one.
		col.setDescName("rootProcinst");
		eiMetadata.addMeta(col);
		
		col = new EiColumn("processDefName");
		col.setFieldLength(256);
		col.setDescName("流程定义名称");
		eiMetadata.addMeta(col);
		
		col = new EiColumn("processDefDisplayName");
		col.setFieldLength(256);
		col.setDescName("流程定义的显示名称");
		eiMetadata.addMeta(col);

		col = new EiColumn("processDefDesc");
		// At 2048 this is the widest length set on any column.
		col.setFieldLength(2048);
		col.setDescName("流程定义的描述信息");
		eiMetadata.addMeta(col);

		
		col = new EiColumn("processDefXmls");
		col.setDescName("");
		eiMetadata.addMeta(col);
		
		col = new EiColumn("taskid");
		// taskid is the last column marked as primary key; no column after it is.
		col.setPrimaryKey(true);
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(20);
		col.setDescName("");
		eiMetadata.addMeta(col);
		
		col = new EiColumn("form");
		col.setFieldLength(255);
		col.setDescName("");
		eiMetadata.addMeta(col);
		
		col = new EiColumn("taskStartTime");
		col.setFieldLength(32);
		col.setDescName("");
		eiMetadata.addMeta(col);
		
		col = new EiColumn("lastExecutor");
		// lastExecutor and completer both use a length of 50.
		col.setFieldLength(50);
		col.setDescName("");
		eiMetadata.addMeta(col);
		
		col = new EiColumn("hisactinst");
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(20);
		col.setDescName("");
		eiMetadata.addMeta(col);
		
		col = new EiColumn("activityName");
		col.setFieldLength(255);
		col.setDescName("");
		eiMetadata.addMeta(col);

		col = new EiColumn("activityDisplayName");
		col.setFieldLength(255);
		col.setDescName("");
		eiMetadata.addMeta(col);

		//代办事项扩展字段
		col = new EiColumn("extend");
		// extend gets 1024, the widest length set on any column apart from processDefDesc.
		col.setFieldLength(1024);
		col.setDescName("");
		eiMetadata.addMeta(col);
		
		//批注
		col = new EiColumn("comment");
		col.setDescName("");
		eiMetadata.addMeta(col);
		
		//完成人
		col = new EiColumn("completer");
		col.setFieldLength(50);
		col.setDescName("");
		eiMetadata.addMeta(col);
		
		//代办事项的状态,Completed等
		col = new EiColumn("historyTaskState");
		col.setFieldLength(32);
		col.setDescName("");
		eiMetadata.addMeta(col);
		
	}

	public Long getDbid() {
		return dbid;
	}

	public void setDbid(Long dbid) {
		this.dbid = dbid;
	}

	public String getProcessDefId() {
		return processDefId;
	}

	public void setProcessDefId(String processDefId) {
		this.processDefId = processDefId;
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

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getEndActivity() {
		return endActivity;
	}

	public void setEndActivity(String endActivity) {
		this.endActivity = endActivity;
	}

	public String getWorkData() {
		return workData;
	}

	public void setWorkData(String workData) {
		this.workData = workData;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public Long getInstActivity() {
		return instActivity;
	}

	public void setInstActivity(Long instActivity) {
		this.instActivity = instActivity;
	}

	public Integer getSync() {
		return sync;
	}

	public void setSync(Integer sync) {
		this.sync = sync;
	}

	public String getProcessDefName() {
		return processDefName;
	}

	public void setProcessDefName(String processDefName) {
		this.processDefName = processDefName;
	}

	public String getProcessDefDisplayName() {
		return processDefDisplayName;
	}

	public void setProcessDefDisplayName(String processDefDisplayName) {
		this.processDefDisplayName = processDefDisplayName;
	}

	public String getProcessDefDesc() {
		return processDefDesc;
	}

	public void setProcessDefDesc(String processDefDesc) {
		this.processDefDesc = processDefDesc;
	}

	public String getProcessDefXmls() {
		return processDefXmls;
	}

	public void setProcessDefXmls(String processDefXmls) {
		this.processDefXmls = processDefXmls;
	}

	public Long getRootProcinst() {
		return rootProcinst;
	}

	public void setRootProcinst(Long rootProcinst) {
		this.rootProcinst = rootProcinst;
	}

	public Long getTaskid() {
		return taskid;
	}

	public void setTaskid(Long taskid) {
		this.taskid = taskid;
	}

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getTaskStartTime() {
		return taskStartTime;
	}

	public void setTaskStartTime(String taskStartTime) {
		this.taskStartTime = taskStartTime;
	}

	public String getLastExecutor() {
		return lastExecutor;
	}

	public void setLastExecutor(String lastExecutor) {
		this.lastExecutor = lastExecutor;
	}

	public Long getHisactinst() {
		return hisactinst;
	}

	public void setHisactinst(Long hisactinst) {
		this.hisactinst = hisactinst;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityDisplayName() {
		return activityDisplayName;
	}

	public void setActivityDisplayName(String activityDisplayName) {
		this.activityDisplayName = activityDisplayName;
	}
	
	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCompleter() {
		return completer;
	}

	public void setCompleter(String completer) {
		this.completer = completer;
	}

	public String getHistoryTaskState() {
		return historyTaskState;
	}

	public void setHistoryTaskState(String historyTaskState) {
		this.historyTaskState = historyTaskState;
	}

	/**
	* 将Map值存在ei对象中
	*/
    @Override
    public void fromMap(Map m) { 
    	// Each value is cast to String, so a key that is present must map to a String or null; a
    	// number stored in the map would throw ClassCastException here. The field's current value
    	// is passed as the default, so calling fromMap twice with partial maps builds up values
    	// across calls instead of resetting fields the second map leaves out.
    	this.setDbid(NumberUtils.toLong((String)m.get("dbid"),this.dbid));
    	this.setProcessDefId(StringUtils.defaultIfEmpty((String)m.get("processDefId"),this.processDefId));
    	this.setStarter(StringUtils.defaultIfEmpty((String)m.get("starter"),this.starter));
    	this.setStartTime(StringUtils.defaultIfEmpty((String)m.get("startTime"),this.startTime));
    	this.setEndTime(StringUtils.defaultIfEmpty((String)m.get("endTime"),this.endTime));
    	this.setDuration(NumberUtils.toLong((String)m.get("duration"),this.duration));
    	this.setState(StringUtils.defaultIfEmpty((String)m.get("state"),this.state));
    	this.setEndActivity(StringUtils.defaultIfEmpty((String)m.get("endActivity"),this.endActivity));
    	this.setWorkData(StringUtils.defaultIfEmpty((String)m.get("workData"),this.workData));
    	this.setDesc(StringUtils.defaultIfEmpty((String)m.get("desc"),this.desc));
    	this.setInstActivity(NumberUtils.toLong((String)m.get("instActivity"),this.instActivity));
    	// toInteger is used here because sync is an Integer; every other numeric field goes
    	// through toLong.
    	this.setSync(NumberUtils.toInteger((String)m.get("sync"),this.sync));
    	// parent is set out of declaration order, between sync and rootProcinst; this has no
    	// effect, because each setter changes only its own field.
    	this.setParent(NumberUtils.toLong((String)m.get("parent"),this.parent));
    	this.setRootProcinst(NumberUtils.toLong((String)m.get("rootProcinst"),this.rootProcinst));
    	this.setProcessDefName(StringUtils.defaultIfEmpty((String)m.get("processDefName"),this.processDefName));
    	this.setProcessDefDisplayName(StringUtils.defaultIfEmpty((String)m.get("processDefDisplayName"),this.processDefDisplayName));
    	this.setProcessDefDesc(StringUtils.defaultIfEmpty((String)m.get("processDefDesc"),this.processDefDesc));
    	this.setProcessDefXmls(StringUtils.defaultIfEmpty((String)m.get("processDefXmls"),this.processDefXmls));
    	this.setTaskid(NumberUtils.toLong((String)m.get("taskid"),this.taskid));
    	this.setForm(StringUtils.defaultIfEmpty((String)m.get("form"),this.form));
    	this.setTaskStartTime(StringUtils.defaultIfEmpty((String)m.get("taskStartTime"),this.taskStartTime));
    	this.setLastExecutor(StringUtils.defaultIfEmpty((String)m.get("lastExecutor"),this.lastExecutor));
    	this.setHisactinst(NumberUtils.toLong((String)m.get("hisactinst"),this.hisactinst));
    	this.setActivityName(StringUtils.defaultIfEmpty((String)m.get("activityName"),this.activityName));
    	this.setActivityDisplayName(StringUtils.defaultIfEmpty((String)m.get("activityDisplayName"),this.activityDisplayName));
    	this.setExtend(StringUtils.defaultIfEmpty((String)m.get("extend"),this.extend));
    	this.setComment(StringUtils.defaultIfEmpty((String)m.get("comment"),this.comment));
    	this.setCompleter(StringUtils.defaultIfEmpty((String)m.get("completer"),this.completer));
    	this.setHistoryTaskState(StringUtils.defaultIfEmpty((String)m.get("historyTaskState"),this.historyTaskState));
    } 
	  /** 
	  * 将ei对象中的值存在map中
	   */
	  @Override
	  public Map toMap() { 

			// A HashMap keeps no key order, so callers should look values up by column name, not
			// by position.
			Map<String,Object> resultMap = new HashMap<String, Object>();
			// Every key passed to getMeta must have been added in initMetaData, so a renamed or
			// new column needs matching changes there and in fromMap. For dbid this passes length
			// 20 and scale 0.
			resultMap.put("dbid", StringUtils.toString(this.dbid,eiMetadata.getMeta("dbid").getFieldLength(),eiMetadata.getMeta("dbid").getScaleLength()));
			resultMap.put("processDefId", StringUtils.toString(this.processDefId,eiMetadata.getMeta("processDefId").getFieldLength(),eiMetadata.getMeta("processDefId").getScaleLength()));
			resultMap.put("starter", StringUtils.toString(this.starter,eiMetadata.getMeta("starter").getFieldLength(),eiMetadata.getMeta("starter").getScaleLength()));
			resultMap.put("startTime", StringUtils.toString(this.startTime,eiMetadata.getMeta("startTime").getFieldLength(),eiMetadata.getMeta("startTime").getScaleLength()));
			resultMap.put("endTime", StringUtils.toString(this.endTime,eiMetadata.getMeta("endTime").getFieldLength(),eiMetadata.getMeta("endTime").getScaleLength()));
			resultMap.put("duration", StringUtils.toString(this.duration,eiMetadata.getMeta("duration").getFieldLength(),eiMetadata.getMeta("duration").getScaleLength()));
			resultMap.put("state", StringUtils.toString(this.state,eiMetadata.getMeta("state").getFieldLength(),eiMetadata.getMeta("state").getScaleLength()));
			resultMap.put("endActivity", StringUtils.toString(this.endActivity,eiMetadata.getMeta("endActivity").getFieldLength(),eiMetadata.getMeta("endActivity").getScaleLength()));
			resultMap.put("workData", StringUtils.toString(this.workData,eiMetadata.getMeta("workData").getFieldLength(),eiMetadata.getMeta("workData").getScaleLength()));
			// desc is formatted with the length EiColumn gives when none was set, since
			// initMetaData sets none for it.
			resultMap.put("desc", StringUtils.toString(this.desc,eiMetadata.getMeta("desc").getFieldLength(),eiMetadata.getMeta("desc").getScaleLength()));
			resultMap.put("instActivity", StringUtils.toString(this.instActivity,eiMetadata.getMeta("instActivity").getFieldLength(),eiMetadata.getMeta("instActivity").getScaleLength()));
			// sync is formatted with length 2 and scale 0, taken from its column.
			resultMap.put("sync", StringUtils.toString(this.sync,eiMetadata.getMeta("sync").getFieldLength(),eiMetadata.getMeta("sync").getScaleLength()));
			// parent is written here with the other columns even though its accessors are declared
			// after this method.
			resultMap.put("parent", StringUtils.toString(this.parent,eiMetadata.getMeta("parent").getFieldLength(),eiMetadata.getMeta("parent").getScaleLength()));
			resultMap.put("rootProcinst", StringUtils.toString(this.rootProcinst,eiMetadata.getMeta("rootProcinst").getFieldLength(),eiMetadata.getMeta("rootProcinst").getScaleLength()));
			resultMap.put("processDefName", StringUtils.toString(this.processDefName,eiMetadata.getMeta("processDefName").getFieldLength(),eiMetadata.getMeta("processDefName").getScaleLength()));
			resultMap.put("processDefDisplayName", StringUtils.toString(this.processDefDisplayName,eiMetadata.getMeta("processDefDisplayName").getFieldLength(),eiMetadata.getMeta("processDefDisplayName").getScaleLength()));	
			resultMap.put("processDefDesc", StringUtils.toString(this.processDefDesc,eiMetadata.getMeta("processDefDesc").getFieldLength(),eiMetadata.getMeta("processDefDesc").getScaleLength()));
			resultMap.put("processDefXmls", StringUtils.toString(this.processDefXmls,eiMetadata.getMeta("processDefXmls").getFieldLength(),eiMetadata.getMeta("processDefXmls").getScaleLength()));		
			resultMap.put("rootProcinst", StringUtils.toString(this.rootProcinst,eiMetadata.getMeta("rootProcinst").getFieldLength(),eiMetadata.getMeta("rootProcinst").getScaleLength()));
			resultMap.put("taskid", StringUtils.toString(this.taskid,eiMetadata.getMeta("taskid").getFieldLength(),eiMetadata.getMeta("taskid").getScaleLength()));
			resultMap.put("form", StringUtils.toString(this.form,eiMetadata.getMeta("form").getFieldLength(),eiMetadata.getMeta("form").getScaleLength()));
			resultMap.put("taskStartTime", StringUtils.toString(this.taskStartTime,eiMetadata.getMeta("taskStartTime").getFieldLength(),eiMetadata.getMeta("taskStartTime").getScaleLength()));
			resultMap.put("lastExecutor", StringUtils.toString(this.lastExecutor,eiMetadata.getMeta("lastExecutor").getFieldLength(),eiMetadata.getMeta("lastExecutor").getScaleLength()));
			resultMap.put("hisactinst", StringUtils.toString(this.hisactinst,eiMetadata.getMeta("hisactinst").getFieldLength(),eiMetadata.getMeta("hisactinst").getScaleLength()));
			resultMap.put("activityName", StringUtils.toString(this.activityName,eiMetadata.getMeta("activityName").getFieldLength(),eiMetadata.getMeta("activityName").getScaleLength()));
			resultMap.put("activityDisplayName", StringUtils.toString(this.activityDisplayName,eiMetadata.getMeta("activityDisplayName").getFieldLength(),eiMetadata.getMeta("activityDisplayName").getScaleLength()));
			resultMap.put("extend", StringUtils.toString(this.extend,eiMetadata.getMeta("extend").getFieldLength(),eiMetadata.getMeta("extend").getScaleLength()));
			resultMap.put("comment", StringUtils.toString(this.comment,eiMetadata.getMeta("comment").getFieldLength(),eiMetadata.getMeta("comment").getScaleLength()));
			resultMap.put("completer", StringUtils.toString(this.completer,eiMetadata.getMeta("completer").getFieldLength(),eiMetadata.getMeta("completer").getScaleLength()));
			resultMap.put("historyTaskState", StringUtils.toString(this.historyTaskState,eiMetadata.getMeta("historyTaskState").getFieldLength(),eiMetadata.getMeta("historyTaskState").getScaleLength()));

			// The keys written are the same column names fromMap reads, so a map built here uses
			// the names fromMap expects.
			return resultMap;
	    }

	/**
	 * parent is read by toMap and written by fromMap through these accessors, like every other
	 * field.
	 */
	public Long getParent() {
		return parent;
	}

	public void setParent(Long parent) {
		this.parent = parent;
	}

}
