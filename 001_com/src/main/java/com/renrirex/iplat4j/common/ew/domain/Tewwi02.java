/*
 * Holds one record of task fields in typed form and converts it to and from a map of entries keyed
 * by the field names. The constructor runs initMetaData, which registers one EiColumn per field in
 * the inherited eiMetadata with its type, length and scale. toMap reads those settings back by the
 * same names when it formats each field. fromMap goes the other way: it reads entries under the
 * same keys and routes them through the setters. Because initMetaData, fromMap and toMap all refer
 * to each field by the same literal name, adding or renaming a field means changing all three
 * together, along with its field and accessors.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields start as a single space for text and 0 for Longs, readFlag starts as "0", and the three
 * assigneeGroup fields have no initializer, so they start null. A new object therefore already
 * holds these values before fromMap runs, and fromMap passes each one to its helper together with
 * the map entry.
 */
public class Tewwi02 extends DaoEPBase{
	/** 流程唯一标识 */
	private Long dbid = new Long(0L);
	/** 任务执行流程实例标识 */
	private Long hisactinst = new Long(0L);
	/** 执行实例标识 */
	private String executionId = " ";
	/** 任务参与者UserID */
	private String assignee = " ";
	/** 任务参与者 */
	private String assigneeName = " ";
	/** 任务意见 */
	private String comment = " ";
	/** 代办人UserID */
	private String completer = " ";
	/** 代办人Name */
	private String completerName = " ";
	/** 任务表单标识 */
	private String form = " ";
	/** 任务明细状态 */
	private String state = " ";
	/** 任务开始时间 */
	private String startTime = " ";
	/** 任务结束时间 */
	private String endTime = " ";
	/** 耗时 */
	private Long duration = new Long(0L);
	/** 移交人UserID */
	private String consigner = " ";
	/** 移交人 */
	private String consignerName = " ";
	/** 最后一个执行人UserID */
	private String lastExecutor = " ";
	/** 最后一个执行人 */
	private String lastExecutorName = " ";
	/** 任务描述 */
	private String desc = " ";
	/** 流程建模名称 */
	private String activityName = " ";
	/**activity配置的名称**/
	private String actDisplayName = " ";
	/** 任务类型 */
	private String tasktype = " ";
	/** 任务所属活动组名称 */
	private String taskGroup = " ";
	/** 根流程实例标识 */
	private Long rootProcinst = new Long(0L);
	/** 任务权重 */
	private Long priority = new Long(0L);
	/** 父任务标识 */
	private Long supertask = new Long(0L);
	/** 扩展字段 */
	private String extend = " ";
	/** 审批机器的IP地址 */
	private String ipAddress = " ";
	/** 流程实例ID */
	private Long processInsId = new Long(0L);
	
	/**超时时间间隔(秒) */
	private Long timeoutGap = new Long(0L);
	/**催办时间间隔(秒)*/
	private Long warnGap = new Long(0L);
	/**催办次数*/
	private Long warnCounts = new Long(0L);
	/** 记录创建责任者 */
	private String recCreator = " ";
	/** 记录创建时刻 */
	private Object recCreateTime = " ";
	/** 记录修改责任者 */
	private String recRevisor = " ";
	/** 记录修改时刻 */
	private Object recReviseTime = " ";
	/** 已办归档标记*/
	private String archiveFlag = " ";
	/** 阅读状态 **/
	private String readFlag = "0";
	
	/**记录任务分配所在组ID**/
	private String assigneeGroupId;
	/** 记录任务分配所在组名称**/
	private String assigneeGroupName;
	/**任务分配类型:组还是个人**/
	private String assigneeGroupType;
	/**会签排队号**/
	private Long countsignIndex = new Long(0L);
	/**主办任务ID**/
	private Long hostTaskId = new Long(0L);
	
	

    /**
    * Column Info
    */
	public void initMetaData() {
		/** 流程唯一标识 */
		EiColumn eiColumn = new EiColumn("dbid");
		// dbid is the only column flagged as primary key. Other numeric columns get the same type,
		// scale and length but no key flag.
		eiColumn.setPrimaryKey(true);
		// Type "N" with scale 0 and length 20 describes a whole-number column. The same settings
		// repeat for hisactinst, duration, rootProcinst, supertask, processInsId, countsignIndex
		// and hostTaskId, and each of these fields is a Long.
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		/** 任务执行流程实例标识 */
		eiColumn = new EiColumn("hisactinst");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		/** 执行实例标识 */
		eiColumn = new EiColumn("executionId");
		// Text columns set no type, so they keep whatever type EiColumn gives by default. Only the
		// length is fixed here, and toMap passes that length on when it formats the value.
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		/** 任务参与者UserID */
		eiColumn = new EiColumn("assignee");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		/** 任务参与者Name */
		eiColumn = new EiColumn("assigneeName");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		/** 任务参与者所在组ID */
		eiColumn = new EiColumn("assigneeGroupId");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("任务参与者所在组ID");
		eiMetadata.addMeta(eiColumn);
		/** 任务参与者所在组名称 */
		eiColumn = new EiColumn("assigneeGroupName");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("任务参与者所在组名称");
		eiMetadata.addMeta(eiColumn);
		/** 任务参与者所在组类型 用户还是组 */
		eiColumn = new EiColumn("assigneeGroupType");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("任务参与者所在组类型");
		eiMetadata.addMeta(eiColumn);
		/** 任务意见 */
		eiColumn = new EiColumn("comment");
		// comment gets no field length, and neither does desc further down. Both therefore keep
		// EiColumn's default length, and toMap reads that default back when it formats them.
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		/** 代办人UserID */
		eiColumn = new EiColumn("completer");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		/** 代办人Name */
		eiColumn = new EiColumn("completerName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		/** 任务表单标识 */
		eiColumn = new EiColumn("form");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		/** 任务明细状态 */
		eiColumn = new EiColumn("state");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		/** 任务开始时间 */
		eiColumn = new EiColumn("startTime");
		// startTime and endTime are held as String rather than a date type, with room for 32
		// characters each. No code here parses or checks their content.
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		/** 任务结束时间 */
		eiColumn = new EiColumn("endTime");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		/** 耗时 */
		eiColumn = new EiColumn("duration");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		/** 移交人UserID */
		eiColumn = new EiColumn("consigner");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		/** 移交人 */
		eiColumn = new EiColumn("consignerName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		/** 最后一个执行人UserID */
		eiColumn = new EiColumn("lastExecutor");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		/** 最后一个执行人 */
		eiColumn = new EiColumn("lastExecutorName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		/** 任务描述 */
		eiColumn = new EiColumn("desc");
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		/** 流程建模名称 */
		eiColumn = new EiColumn("activityName");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		/**activity配置的名称**/
		eiColumn=new EiColumn("actDisplayName");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		/** 任务类型 */
		eiColumn = new EiColumn("tasktype");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		

		/** 任务所属活动组名称 */
		eiColumn = new EiColumn("taskGroup");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		/** 根流程实例标识 */
		eiColumn = new EiColumn("rootProcinst");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		/** 任务权重 */
		eiColumn = new EiColumn("priority");
		// priority, timeoutGap, warnGap and warnCounts are the only numeric columns that use
		// length 10 instead of 20. toMap passes that smaller length when it formats them.
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		/** 父任务标识 */
		eiColumn = new EiColumn("supertask");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		/** 扩展字段 */
		eiColumn = new EiColumn("extend");
		// At 1024, extend has the largest length set anywhere in this method. The other text
		// columns use 255, 256, 50, 32, 20, 14 or 1, or keep the default.
		eiColumn.setFieldLength(1024);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		
		/** 流程实例ID*/
		eiColumn = new EiColumn("processInsId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		//超时时间间隔(秒)
		eiColumn = new EiColumn("timeoutGap");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("超时时间间隔(秒)");
		eiMetadata.addMeta(eiColumn);
		//催办时间间隔(秒)
		eiColumn = new EiColumn("warnGap");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("催办时间间隔(秒)");
		eiMetadata.addMeta(eiColumn);
		//催办次数
		eiColumn = new EiColumn("warnCounts");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("催办次数");
		eiMetadata.addMeta(eiColumn);
		
		/** 记录创建责任者 */
		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);
		/** 记录创建时刻 */
		eiColumn = new EiColumn("recCreateTime");
		// Both record-time columns are 14 wide, but their fields are typed Object and start as a
		// single-space string. toMap hands them, with the creator, revisor and flag columns, to
		// the overload that takes the whole column instead of a length and scale.
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时刻");
		eiMetadata.addMeta(eiColumn);
		/** 记录修改责任者 */
		eiColumn = new EiColumn("recRevisor");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录修改责任者");
		eiMetadata.addMeta(eiColumn);
		/** 记录修改时刻 */
		eiColumn = new EiColumn("recReviseTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录修改时刻");
		eiMetadata.addMeta(eiColumn);
		/** 已办归档标记*/
		eiColumn = new EiColumn("archiveFlag");
		// archiveFlag and readFlag are one character wide. readFlag starts as "0" while
		// archiveFlag starts as a single space, so the two defaults differ.
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);
		/** 阅读状态 **/
		eiColumn = new EiColumn("readFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("阅读状态");
		eiMetadata.addMeta(eiColumn);
		/** ipAddress 审批人审批机器IP地址**/
		eiColumn = new EiColumn("ipAddress");
		// ipAddress takes an address of up to 64 characters, the length of its column F_IP_ADDRESS.
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("审批人审批机器IP地址");
		eiMetadata.addMeta(eiColumn);
		/** 会签任务排队号**/
		eiColumn = new EiColumn("countsignIndex");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("会签任务排队号");
		eiMetadata.addMeta(eiColumn);
		/**主办任务ID*/
		eiColumn = new EiColumn("hostTaskId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("主办任务ID");
		eiMetadata.addMeta(eiColumn);
	}

	/**
	 * Building the metadata in the constructor means every instance has its columns before toMap
	 * runs. toMap looks each key up in eiMetadata by name and calls methods on the result
	 * directly.
	 */
	public Tewwi02() {
		initMetaData();
	}
	/** 流程唯一标识 */
    public Long getDbid() {
		return dbid;
	}
    public void setDbid(Long dbid) {
		this.dbid = dbid;
	}
	/** 任务执行流程实例标识 */
    public Long getHisactinst() {
		return hisactinst;
	}
    public void setHisactinst(Long hisactinst) {
		this.hisactinst = hisactinst;
	}
	/** 执行实例标识 */
    public String getExecutionId() {
		return executionId;
	}
    public void setExecutionId(String executionId) {
		this.executionId = executionId;
	}
	/** 任务参与者UserID */
    public String getAssignee() {
		return assignee;
	}
    public void setAssignee(String assignee) {
		this.assignee = assignee;
	}
	/** 任务意见 */
    public String getComment() {
		return comment;
	}
    public void setComment(String comment) {
		this.comment = comment;
	}
	/** 代办人UserID */
    public String getCompleter() {
		return completer;
	}
    public void setCompleter(String completer) {
		this.completer = completer;
	}
	/** 任务表单标识 */
    public String getForm() {
		return form;
	}
    public void setForm(String form) {
		this.form = form;
	}
	/** 任务明细状态 */
    public String getState() {
		return state;
	}
    public void setState(String state) {
		this.state = state;
	}
	/** 任务开始时间 */
    public String getStartTime() {
		return startTime;
	}
    public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	/** 任务结束时间 */
    public String getEndTime() {
		return endTime;
	}
    public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	/** 耗时 */
    public Long getDuration() {
		return duration;
	}
    public void setDuration(Long duration) {
		this.duration = duration;
	}
	/** 移交人UserID */
    public String getConsigner() {
		return consigner;
	}
    public void setConsigner(String consigner) {
		this.consigner = consigner;
	}
	/** 最后一个执行人UserID */
    public String getLastExecutor() {
		return lastExecutor;
	}
    public void setLastExecutor(String lastExecutor) {
		this.lastExecutor = lastExecutor;
	}
	/** 任务描述 */
    public String getDesc() {
		return desc;
	}
	/**
	 * @return hostTaskId
	 */
	public Long getHostTaskId() {
		return hostTaskId;
	}
	/**
	 * @param hostTaskId 要设置的 hostTaskId
	 */
	public void setHostTaskId(Long hostTaskId) {
		this.hostTaskId = hostTaskId;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	/** 流程建模名称 */
    public String getActivityName() {
		return activityName;
	}
    public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
    /**activity配置的名称**/
    public String getActDisplayName(){
    	return actDisplayName;
    }
    public void setActDisplayName(String actDisplayName){
    	this.actDisplayName=actDisplayName;
    }
	/** 任务类型 */
    public String getTasktype() {
		return tasktype;
	}
    public void setTasktype(String tasktype) {
		this.tasktype = tasktype;
	}
	/** 根流程实例标识 */
    public Long getRootProcinst() {
		return rootProcinst;
	}
    public void setRootProcinst(Long rootProcinst) {
		this.rootProcinst = rootProcinst;
	}
	/** 任务权重 */
    public Long getPriority() {
		return priority;
	}
    public void setPriority(Long priority) {
		this.priority = priority;
	}
	/** 父任务标识 */
    public Long getSupertask() {
		return supertask;
	}
    public void setSupertask(Long supertask) {
		this.supertask = supertask;
	}
	/** 扩展字段 */
    public String getExtend() {
		return extend;
	}
    public void setExtend(String extend) {
		this.extend = extend;
	}
    /** 流程实例ID */
    public long getProcessInsId(){
    	// processInsId is filled by fromMap and written by toMap through its registered column.
    	// It keeps its default of 0 unless it is set or loaded.
    	return this.processInsId; 
    }
    /**
     * Unlike the other numeric setters, setProcessInsId takes a primitive long, so a caller
     * holding a null Long fails while unboxing before the call. The value is boxed back into the
     * Long field.
     */
    public void setProcessInsId(long processInsId){
    	this.processInsId=processInsId;
    }
	
	/**超时时间间隔(秒) */
	
   public Long getTimeoutGap(){
    	return this.timeoutGap;
    }
    public void setTimeoutGap(Long timeoutGap){
    	this.timeoutGap=timeoutGap;
    }
	/**催办时间间隔(秒)*/
    public Long getWarnGap(){
    	return this.warnGap;
    }
    public void setWarnGap(Long warnGap){
    	this.warnGap=warnGap;
    }
	/**催办次数*/
    public Long getWarnCounts(){
    	return this.warnCounts;
    }
    public void setWarnCounts(Long warnCounts){
    	this.warnCounts=warnCounts;
    }
	/** 记录创建责任者 */
    public String getRecCreator() {
		return recCreator;
	}
    public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}
	/** 记录创建时刻 */
    public Object getRecCreateTime() {
		return recCreateTime;
	}
    /**
     * recCreateTime and recReviseTime are typed Object, so a caller may store a String or any
     * other type here. toMap passes whatever is held to StringUtils.toString together with its
     * column.
     */
    public void setRecCreateTime(Object recCreateTime) {
		this.recCreateTime = recCreateTime;
	}
	/** 记录修改责任者 */
    public String getRecRevisor() {
		return recRevisor;
	}
    public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}
	/** 记录修改时刻 */
    public Object getRecReviseTime() {
		return recReviseTime;
	}
    public void setRecReviseTime(Object recReviseTime) {
		this.recReviseTime = recReviseTime;
	}
	/** 已办归档标记*/
    public String getArchiveFlag() {
		return archiveFlag;
	}
    public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}
	/** 阅读状态 **/
    public String getReadFlag() {
		return readFlag;
	}
    public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}
    
    /** assigneeName 任务参与者**/
    public String getAssigneeName() {
		return assigneeName;
	}
    public void setAssigneeName(String assigneeName) {
		this.assigneeName = assigneeName;
	}
    
    /** completerName 代办人Name**/
    public String getCompleterName() {
		return completerName;
	}
    public void setCompleterName(String completerName) {
		this.completerName = completerName;
	}
    
    	/** 移交人 */
    public String getConsignerName() {
		return consignerName;
	}
    public void setConsignerName(String consignerName) {
		this.consignerName = consignerName;
	}
	/** 最后一个执行人 */
    public String getLastExecutorName() {
		return lastExecutorName;
	}
    public void setLastExecutorName(String lastExecutorName) {
		this.lastExecutorName = lastExecutorName;
	}
	/** 任务所属活动组名称 */
    public String getTaskGroup(){
    	return this.taskGroup;
    }
    public void setTaskGroup(String taskGroup){
    	this.taskGroup=taskGroup;
    }
    
    
	/** 审批机器的IP地址 */
    public String getIpAddress(){
    	return this.ipAddress;
    }
    public void setIpAddress(String ipAddress){
    	this.ipAddress=ipAddress;
    }

    
    /**
	 * @return assigneeGroupId
	 */
	public String getAssigneeGroupId() {
		return assigneeGroupId;
	}
	/**
	 * @param assigneeGroupId 要设置的 assigneeGroupId
	 */
	public void setAssigneeGroupId(String assigneeGroupId) {
		this.assigneeGroupId = assigneeGroupId;
	}
	/**
	 * @return assigneeGroupName
	 */
	public String getAssigneeGroupName() {
		return assigneeGroupName;
	}
	/**
	 * @param assigneeGroupName 要设置的 assigneeGroupName
	 */
	public void setAssigneeGroupName(String assigneeGroupName) {
		this.assigneeGroupName = assigneeGroupName;
	}
	/**
	 * @return assigneeGroupType
	 */
	public String getAssigneeGroupType() {
		return assigneeGroupType;
	}
	/**
	 * @param assigneeGroupType 要设置的 assigneeGroupType
	 */
	public void setAssigneeGroupType(String assigneeGroupType) {
		this.assigneeGroupType = assigneeGroupType;
	}
	/**
	 * countsignIndex defaults to 0 like the other Long fields. fromMap and toMap treat it with the
	 * same numeric helpers and the length-20, scale-0 column.
	 */
	public Long getCountsignIndex() {
		return countsignIndex;
	}
	public void setCountsignIndex(Long countsignIndex) {
		this.countsignIndex = countsignIndex;
	}
	@Override
	public void fromMap(Map map){
        // Each numeric entry is cast to String and given to NumberUtils.toLong with the field's
        // current value as the second argument. On a fresh object that value is 0L for dbid, so
        // the outcome for a missing key depends on what the object already holds. A non-String
        // value under any cast key throws ClassCastException at its line.
        setDbid(NumberUtils.toLong((String)map.get("dbid"),this.dbid));
        setHisactinst(NumberUtils.toLong((String)map.get("hisactinst"),this.hisactinst));
        // Text entries go to StringUtils.defaultIfEmpty with the field's current value as the
        // second argument. On a fresh object that value is a single space for executionId, so
        // calling fromMap twice with different maps can give a different result than calling it
        // once.
        setExecutionId(StringUtils.defaultIfEmpty((String)map.get("executionId"),this.executionId));
        setAssignee(StringUtils.defaultIfEmpty((String)map.get("assignee"),this.assignee));
        setAssigneeName(StringUtils.defaultIfEmpty((String)map.get("assigneeName"),this.assigneeName));
        setComment(StringUtils.defaultIfEmpty((String)map.get("comment"),this.comment));
        setCompleter(StringUtils.defaultIfEmpty((String)map.get("completer"),this.completer));
        setCompleterName(StringUtils.defaultIfEmpty((String)map.get("completerName"),this.completerName));
        setForm(StringUtils.defaultIfEmpty((String)map.get("form"),this.form));
        setState(StringUtils.defaultIfEmpty((String)map.get("state"),this.state));
        setStartTime(StringUtils.defaultIfEmpty((String)map.get("startTime"),this.startTime));
        setEndTime(StringUtils.defaultIfEmpty((String)map.get("endTime"),this.endTime));
        // duration uses the same cast-and-parse form as the identifiers. No unit or range is
        // checked, so any value the helper yields is stored as is.
        setDuration(NumberUtils.toLong((String)map.get("duration"),this.duration));
        setConsigner(StringUtils.defaultIfEmpty((String)map.get("consigner"),this.consigner));
        setConsignerName(StringUtils.defaultIfEmpty((String)map.get("consignerName"),this.consignerName));
        setLastExecutor(StringUtils.defaultIfEmpty((String)map.get("lastExecutor"),this.lastExecutor));
        setLastExecutorName(StringUtils.defaultIfEmpty((String)map.get("lastExecutorName"),this.lastExecutorName));
        setDesc(StringUtils.defaultIfEmpty((String)map.get("desc"),this.desc));
        setActivityName(StringUtils.defaultIfEmpty((String)map.get("activityName"),this.activityName));
        setActDisplayName(StringUtils.defaultIfEmpty((String)map.get("actDisplayName"),this.actDisplayName));
        setTasktype(StringUtils.defaultIfEmpty((String)map.get("tasktype"),this.tasktype));
        setTaskGroup(StringUtils.defaultIfEmpty((String)map.get("taskGroup"),this.taskGroup));
        setRootProcinst(NumberUtils.toLong((String)map.get("rootProcinst"),this.rootProcinst));
        setPriority(NumberUtils.toLong((String)map.get("priority"),this.priority));
        setSupertask(NumberUtils.toLong((String)map.get("supertask"),this.supertask));
        setExtend(StringUtils.defaultIfEmpty((String)map.get("extend"),this.extend));
        setIpAddress(StringUtils.defaultIfEmpty((String)map.get("ipAddress"),this.ipAddress));
        // processInsId goes through the primitive-long setter, so whatever NumberUtils.toLong
        // returns reaches the field through that long parameter.
        setProcessInsId(NumberUtils.toLong((String)map.get("processInsId"),this.processInsId));
        setTimeoutGap(NumberUtils.toLong((String)map.get("timeoutGap"),this.timeoutGap));
        setWarnGap(NumberUtils.toLong((String)map.get("warnGap"),this.warnGap));
      
        setWarnCounts(NumberUtils.toLong((String)map.get("warnCounts"),this.warnCounts));
        // From recCreator on, entries pass through StringUtils.toString instead of a cast, so
        // these keys accept non-String values in the map without a ClassCastException. The result
        // then goes to defaultIfEmpty with the current field value, as above.
        setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")),this.recCreator));
        setRecCreateTime(this.recCreateTime);
        setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")),this.recRevisor));
        setRecReviseTime(this.recReviseTime);
        setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")),this.archiveFlag));
        // readFlag is paired with its current value, which is "0" on a fresh object rather than
        // the single space used by archiveFlag just before.
        setReadFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("readFlag")),this.readFlag));
        
        // The assigneeGroup fields start null, so on a fresh object null is the second argument
        // passed here alongside the map entry. The field can stay null after fromMap unless the
        // map supplies a usable value.
        setAssigneeGroupId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("assigneeGroupId")),this.assigneeGroupId));
        setAssigneeGroupName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("assigneeGroupName")),this.assigneeGroupName));
        setAssigneeGroupType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("assigneeGroupType")),this.assigneeGroupType));
        // countsignIndex and hostTaskId go back to the cast-to-String form used for the numeric
        // fields above, so they again require String values in the map.
        setCountsignIndex(NumberUtils.toLong((String) map.get("countsignIndex"),this.countsignIndex));
        setHostTaskId(NumberUtils.toLong((String) map.get("hostTaskId"),this.hostTaskId));
    }
  
    @Override
    public Map toMap(){
        // A new raw HashMap is built on every call, so repeated calls do not share a map. Each
        // value is produced by StringUtils.toString, using column settings read from eiMetadata.
        Map map=new HashMap();
		// Numeric and most text keys read fieldLength and scaleLength from the column registered
		// in initMetaData. For example, dbid is formatted with length 20 and scale 0. The name
		// given to getMeta must match a registered column, because its result is dereferenced
		// straight away.
		map.put("dbid",StringUtils.toString(this.dbid,this.eiMetadata.getMeta("dbid").getFieldLength(),this.eiMetadata.getMeta("dbid").getScaleLength()));		
		map.put("hisactinst",StringUtils.toString(this.hisactinst,this.eiMetadata.getMeta("hisactinst").getFieldLength(),this.eiMetadata.getMeta("hisactinst").getScaleLength()));		
        
		map.put("executionId",StringUtils.toString(this.executionId,this.eiMetadata.getMeta("executionId").getFieldLength(),this.eiMetadata.getMeta("executionId").getScaleLength()));		
        
		map.put("assignee",StringUtils.toString(this.assignee,this.eiMetadata.getMeta("assignee").getFieldLength(),this.eiMetadata.getMeta("assignee").getScaleLength()));		
        
		map.put("assigneeName",StringUtils.toString(this.assigneeName,this.eiMetadata.getMeta("assigneeName").getFieldLength(),this.eiMetadata.getMeta("assigneeName").getScaleLength()));		
        
		map.put("comment",StringUtils.toString(this.comment,this.eiMetadata.getMeta("comment").getFieldLength(),this.eiMetadata.getMeta("comment").getScaleLength()));		
        
		map.put("completer",StringUtils.toString(this.completer,this.eiMetadata.getMeta("completer").getFieldLength(),this.eiMetadata.getMeta("completer").getScaleLength()));		
        
		map.put("completerName",StringUtils.toString(this.completerName,this.eiMetadata.getMeta("completerName").getFieldLength(),this.eiMetadata.getMeta("completerName").getScaleLength()));		
        
		map.put("form",StringUtils.toString(this.form,this.eiMetadata.getMeta("form").getFieldLength(),this.eiMetadata.getMeta("form").getScaleLength()));		
        
		map.put("state",StringUtils.toString(this.state,this.eiMetadata.getMeta("state").getFieldLength(),this.eiMetadata.getMeta("state").getScaleLength()));		
        
		map.put("startTime",StringUtils.toString(this.startTime,this.eiMetadata.getMeta("startTime").getFieldLength(),this.eiMetadata.getMeta("startTime").getScaleLength()));		
        
		map.put("endTime",StringUtils.toString(this.endTime,this.eiMetadata.getMeta("endTime").getFieldLength(),this.eiMetadata.getMeta("endTime").getScaleLength()));		
		// duration is formatted with length 20 and scale 0, the same as the identifier columns,
		// even though it holds an elapsed amount rather than an identifier.
		map.put("duration",StringUtils.toString(this.duration,this.eiMetadata.getMeta("duration").getFieldLength(),this.eiMetadata.getMeta("duration").getScaleLength()));		
        
		map.put("consigner",StringUtils.toString(this.consigner,this.eiMetadata.getMeta("consigner").getFieldLength(),this.eiMetadata.getMeta("consigner").getScaleLength()));		
        
		map.put("consignerName",StringUtils.toString(this.consignerName,this.eiMetadata.getMeta("consignerName").getFieldLength(),this.eiMetadata.getMeta("consignerName").getScaleLength()));		
        
		map.put("lastExecutor",StringUtils.toString(this.lastExecutor,this.eiMetadata.getMeta("lastExecutor").getFieldLength(),this.eiMetadata.getMeta("lastExecutor").getScaleLength()));		
        
		map.put("lastExecutorName",StringUtils.toString(this.lastExecutorName,this.eiMetadata.getMeta("lastExecutorName").getFieldLength(),this.eiMetadata.getMeta("lastExecutorName").getScaleLength()));		
        
		// desc, like comment, passes the default length its column was left with, since
		// initMetaData sets none for either.
		map.put("desc",StringUtils.toString(this.desc,this.eiMetadata.getMeta("desc").getFieldLength(),this.eiMetadata.getMeta("desc").getScaleLength()));		
        
		map.put("activityName",StringUtils.toString(this.activityName,this.eiMetadata.getMeta("activityName").getFieldLength(),this.eiMetadata.getMeta("activityName").getScaleLength()));		
        
		map.put("actDisplayName",StringUtils.toString(this.actDisplayName,this.eiMetadata.getMeta("actDisplayName").getFieldLength(),this.eiMetadata.getMeta("actDisplayName").getScaleLength()));		
        
		map.put("tasktype",StringUtils.toString(this.tasktype,this.eiMetadata.getMeta("tasktype").getFieldLength(),this.eiMetadata.getMeta("tasktype").getScaleLength()));		
        
        
		map.put("taskGroup",StringUtils.toString(this.taskGroup,this.eiMetadata.getMeta("taskGroup").getFieldLength(),this.eiMetadata.getMeta("taskGroup").getScaleLength()));		
		map.put("rootProcinst",StringUtils.toString(this.rootProcinst,this.eiMetadata.getMeta("rootProcinst").getFieldLength(),this.eiMetadata.getMeta("rootProcinst").getScaleLength()));		
		// priority here, and timeoutGap, warnGap and warnCounts below, read length 10 from their
		// columns. Those four are the only numeric keys not formatted at 20.
		map.put("priority",StringUtils.toString(this.priority,this.eiMetadata.getMeta("priority").getFieldLength(),this.eiMetadata.getMeta("priority").getScaleLength()));		
		map.put("supertask",StringUtils.toString(this.supertask,this.eiMetadata.getMeta("supertask").getFieldLength(),this.eiMetadata.getMeta("supertask").getScaleLength()));		
        
		map.put("extend",StringUtils.toString(this.extend,this.eiMetadata.getMeta("extend").getFieldLength(),this.eiMetadata.getMeta("extend").getScaleLength()));		
        
		map.put("ipAddress",StringUtils.toString(this.ipAddress,this.eiMetadata.getMeta("ipAddress").getFieldLength(),this.eiMetadata.getMeta("ipAddress").getScaleLength()));		
		map.put("processInsId",StringUtils.toString(this.processInsId,this.eiMetadata.getMeta("processInsId").getFieldLength(),this.eiMetadata.getMeta("processInsId").getScaleLength()));		
		map.put("timeoutGap",StringUtils.toString(this.timeoutGap,this.eiMetadata.getMeta("timeoutGap").getFieldLength(),this.eiMetadata.getMeta("timeoutGap").getScaleLength()));		
		map.put("warnGap",StringUtils.toString(this.warnGap,this.eiMetadata.getMeta("warnGap").getFieldLength(),this.eiMetadata.getMeta("warnGap").getScaleLength()));		
		map.put("warnCounts",StringUtils.toString(this.warnCounts,this.eiMetadata.getMeta("warnCounts").getFieldLength(),this.eiMetadata.getMeta("warnCounts").getScaleLength()));		
        
		// From recCreator through assigneeGroupType, the whole EiColumn is passed instead of
		// separate length and scale values, so any formatting for these keys comes from the column
		// object itself.
		map.put("recCreator",StringUtils.toString(this.recCreator,this.eiMetadata.getMeta("recCreator")));		
        
		// recCreateTime is passed as an Object, since its field is typed Object. The value stays
		// unchanged through fromMap, so it is whatever the constructor or a setter last stored.
		map.put("recCreateTime",StringUtils.toString(this.recCreateTime,this.eiMetadata.getMeta("recCreateTime")));		
        
		map.put("recRevisor",StringUtils.toString(this.recRevisor,this.eiMetadata.getMeta("recRevisor")));		
        
		map.put("recReviseTime",StringUtils.toString(this.recReviseTime,this.eiMetadata.getMeta("recReviseTime")));		
        
		map.put("archiveFlag",StringUtils.toString(this.archiveFlag,this.eiMetadata.getMeta("archiveFlag")));		
        
		map.put("readFlag",StringUtils.toString(this.readFlag,this.eiMetadata.getMeta("readFlag")));		
        
		// assigneeGroupId, assigneeGroupName and assigneeGroupType may still be null here if they
		// were never set, because their fields have no initializer.
		map.put("assigneeGroupId",StringUtils.toString(this.assigneeGroupId,this.eiMetadata.getMeta("assigneeGroupId")));		
        
		map.put("assigneeGroupName",StringUtils.toString(this.assigneeGroupName,this.eiMetadata.getMeta("assigneeGroupName")));		
        
		map.put("assigneeGroupType",StringUtils.toString(this.assigneeGroupType,this.eiMetadata.getMeta("assigneeGroupType")));		
        
		// countsignIndex and hostTaskId go back to the length-and-scale form, each 20 wide with
		// scale 0, matching their registered columns.
		map.put("countsignIndex",StringUtils.toString(this.countsignIndex,this.eiMetadata.getMeta("countsignIndex").getFieldLength(),this.eiMetadata.getMeta("countsignIndex").getScaleLength()));		
        
		map.put("hostTaskId",StringUtils.toString(this.hostTaskId,this.eiMetadata.getMeta("hostTaskId").getFieldLength(),this.eiMetadata.getMeta("hostTaskId").getScaleLength()));		
        
        
		// The returned map holds one entry for each of the 42 columns registered in initMetaData,
		// under the same names. fromMap reads 40 of those keys back.
		return map;
    }  
}
