/*
 * Holds one task record as typed fields and also describes that record as column metadata,
 * converting between the two through string-keyed maps. The constructor registers each column's
 * name, type, length and scale in the inherited eiMetadata. toMap later looks up every column by
 * that same name to format the outgoing value, so initMetaData must have run first and the names
 * in both places must match. fromMap reads an incoming map key by key, parsing the numeric columns
 * and using the field's current value as the fallback for each key. The getters and setters in
 * between only store and return the fields.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Fills the eiMetadata field it inherits from DaoEPBase and overrides that base's fromMap and
 * toMap, so the column list below, the fields, and both conversion methods must be kept in step
 * whenever a column is added, renamed or dropped.
 */
public class Tewwi01 extends DaoEPBase {
	/**
	 * Builds one EiColumn per column and adds it to eiMetadata in the order written, reusing the
	 * single local variable for each new column. Numeric columns are marked type "N" with scale 0,
	 * which is the scale toMap later passes for them. Columns that never call setType keep
	 * whatever type EiColumn starts with.
	 */
	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("dbid");
		// dbid is the only column flagged as primary key; its length 20 and scale 0 are what toMap
		// hands to StringUtils.toString for this field.
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("assignee");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("assigneeName");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		
		// The three group columns have description labels, but their fields below have no
		// initializer, so on a fresh object they are null rather than a single space.
		eiColumn = new EiColumn("assigneeGroupId");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("任务参与者所在组ID");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("assigneeGroupName");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("任务参与者所在组名称");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("assigneeGroupType");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("任务参与者所在组类型");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("state");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		// signaling is a one-digit numeric column backed by an Integer field, which is why fromMap
		// reads it with toInteger instead of toLong; hasvars follows the same pattern.
		eiColumn = new EiColumn("signaling");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("form");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("priority");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("startTime");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("duedate");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		// desc gets no field length here, so toMap passes whatever length EiColumn holds by
		// default for this column.
		eiColumn = new EiColumn("desc");
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("consigner");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("consignerName");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("lastExecutor");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("lastExecutorName");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("executionId");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		// hisactinst, execution, procinst, rootProcinst, swimlane and supertask all share the
		// 20-digit, scale 0 numeric shape of dbid and are backed by Long fields.
		eiColumn = new EiColumn("hisactinst");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("activityName");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("activityDisplayName");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("execution");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("procinst");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("tasktype");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("taskGroup");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("rootProcinst");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("susphiststate");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("hasvars");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("swimlane");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("supertask");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		// assigneeType is numeric with length 11 while its field is a Long, so toMap formats it
		// with length 11 and scale 0.
		eiColumn = new EiColumn("assigneeType");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(11);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("progress");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		// extend is the widest string column here, at 1024, against 255 for most name and id
		// columns.
		eiColumn = new EiColumn("extend");
		eiColumn.setFieldLength(1024);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		// timeoutGap and warnGap carry description labels that give their unit as seconds, and
		// warnCounts is a count; all three are Long fields that start at 0.
		eiColumn = new EiColumn("timeoutGap");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("超时时间间隔(秒)");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("warnGap");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("催办时间间隔(秒)");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("warnCounts");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("催办次数");
		eiMetadata.addMeta(eiColumn);

		// The four record-audit columns, together with archiveFlag, readFlag and the group
		// columns, are formatted in toMap by passing the whole EiColumn rather than its length and
		// scale.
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

		eiColumn = new EiColumn("archiveFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("readFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("阅读状态");
		eiMetadata.addMeta(eiColumn);
		
		// countsignIndex and hostTaskId are registered last but are numeric, so toMap still
		// formats them with explicit length and scale like the other "N" columns.
		eiColumn = new EiColumn("countsignIndex");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("会签任务排队号");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("hostTaskId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("主办任务ID");
		eiMetadata.addMeta(eiColumn);

	}

	/**
	 * Running initMetaData here is what lets toMap find each column through eiMetadata.getMeta; an
	 * instance whose metadata was never filled would have nothing for those lookups to return.
	 */
	public Tewwi01() {
		initMetaData();
	}

	/**
	 * Numeric fields start at 0 and most string fields start at a single space, so a fresh object
	 * already holds a non-null value for these. fromMap passes these same values back as the
	 * fallback when a key gives nothing usable.
	 */
	private Long dbid = new Long(0);
	private String assignee = " ";
	private String assigneeName = " ";
	private String state = " ";
	private Integer signaling = new Integer(0);
	private String form = " ";
	private Long priority = new Long(0);
	private String startTime = " ";
	private String duedate = " ";
	private String desc = " ";
	private String consigner = " ";
	private String consignerName = " ";
	private String lastExecutor = " ";
	private String lastExecutorName = " ";
	private String executionId = " ";
	private Long hisactinst = new Long(0);
	private String activityName = " ";
	private String activityDisplayName = " ";
	private Long execution = new Long(0);
	private Long procinst = new Long(0);
	private String tasktype = " ";
	private String taskGroup = " ";
	private Long countsignIndex = new Long(0);
	private Long hostTaskId= new Long(0);
	private Long rootProcinst = new Long(0);
	private String susphiststate = " ";
	private Integer hasvars = new Integer(0);
	private Long swimlane = new Long(0);
	private Long supertask = new Long(0);
	private Long assigneeType = new Long(0);
	private Long progress = new Long(0);
	private String extend = " ";
	private Long timeoutGap = new Long(0);
	private Long warnGap = new Long(0);
	private Long warnCounts = new Long(0);
	private String recCreator = " ";
	/**
	 * recCreateTime and recReviseTime are typed Object, so fromMap can store whatever object the
	 * map holds under those keys, not only strings; both start as a single space.
	 */
	private Object recCreateTime = " ";
	private String recRevisor = " ";
	private Object recReviseTime = " ";
	private String archiveFlag = " ";
	/**
	 * readFlag is the one string field that starts as "0" instead of a single space.
	 */
	private String readFlag = "0";
	/**
	 * No initializer, so these three group fields are null until a setter or fromMap gives them a
	 * value; fromMap then passes null as their fallback.
	 */
	private String assigneeGroupId;
	private String assigneeGroupName;
	private String assigneeGroupType;

	/**
	 * Every setter stores its argument as given, null included. fromMap writes every field through
	 * these setters, so any logic added to a setter will also run on map loading.
	 */
	public void setDbid(Long dbid) {
		this.dbid = dbid;
	}

	public Long getDbid() {
		return dbid;
	}

	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}

	public String getAssignee() {
		return assignee;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return state;
	}

	/**
	 * The Integer type here matches the toInteger call in fromMap; changing it to Long would also
	 * require changing that call.
	 */
	public void setSignaling(Integer signaling) {
		this.signaling = signaling;
	}

	public Integer getSignaling() {
		return signaling;
	}
	
	public Long getHostTaskId() {
		return hostTaskId;
	}

	public void setHostTaskId(Long hostTaskId) {
		this.hostTaskId = hostTaskId;
	}


	public void setForm(String form) {
		this.form = form;
	}

	public String getForm() {
		return form;
	}

	public void setPriority(Long priority) {
		this.priority = priority;
	}

	public Long getPriority() {
		return priority;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setDuedate(String duedate) {
		this.duedate = duedate;
	}

	public String getDuedate() {
		return duedate;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	public void setConsigner(String consigner) {
		this.consigner = consigner;
	}

	public String getConsigner() {
		return consigner;
	}

	public void setLastExecutor(String lastExecutor) {
		this.lastExecutor = lastExecutor;
	}

	public String getLastExecutor() {
		return lastExecutor;
	}

	public void setExecutionId(String executionId) {
		this.executionId = executionId;
	}

	public String getExecutionId() {
		return executionId;
	}

	public void setHisactinst(Long hisactinst) {
		this.hisactinst = hisactinst;
	}

	public Long getHisactinst() {
		return hisactinst;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityDisplayName(String activityDisplayName) {
		this.activityDisplayName = activityDisplayName;
	}

	public String getActivityDisplayName() {
		return activityDisplayName;
	}

	public void setExecution(Long execution) {
		this.execution = execution;
	}

	public Long getExecution() {
		return execution;
	}

	public void setProcinst(Long procinst) {
		this.procinst = procinst;
	}

	public Long getProcinst() {
		return procinst;
	}

	public void setTasktype(String tasktype) {
		this.tasktype = tasktype;
	}

	public String getTasktype() {
		return tasktype;
	}

	public void setRootProcinst(Long rootProcinst) {
		this.rootProcinst = rootProcinst;
	}

	public Long getRootProcinst() {
		return rootProcinst;
	}

	public void setSusphiststate(String susphiststate) {
		this.susphiststate = susphiststate;
	}

	public String getSusphiststate() {
		return susphiststate;
	}

	public void setHasvars(Integer hasvars) {
		this.hasvars = hasvars;
	}

	public Integer getHasvars() {
		return hasvars;
	}

	public void setSwimlane(Long swimlane) {
		this.swimlane = swimlane;
	}

	public Long getSwimlane() {
		return swimlane;
	}

	public void setSupertask(Long supertask) {
		this.supertask = supertask;
	}

	public Long getSupertask() {
		return supertask;
	}

	public void setAssigneeType(Long assigneeType) {
		this.assigneeType = assigneeType;
	}

	public Long getAssigneeType() {
		return assigneeType;
	}

	public void setProgress(Long progress) {
		this.progress = progress;
	}

	public Long getProgress() {
		return progress;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public String getExtend() {
		return extend;
	}

	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	public String getRecCreator() {
		return recCreator;
	}

	/**
	 * Accepts any object, matching the Object field; toMap turns whatever is stored into its map
	 * value through StringUtils.toString with this column's metadata.
	 */
	public void setRecCreateTime(Object recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	public Object getRecCreateTime() {
		return recCreateTime;
	}

	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	public String getRecRevisor() {
		return recRevisor;
	}

	/**
	 * Same Object-typed pattern as the creation time, so a revision time loaded by fromMap keeps
	 * the type the map supplied.
	 */
	public void setRecReviseTime(Object recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	public Object getRecReviseTime() {
		return recReviseTime;
	}

	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	public String getArchiveFlag() {
		return archiveFlag;
	}

	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}

	public String getReadFlag() {
		return readFlag;
	}

	public Long getTimeoutGap() {
		return timeoutGap;
	}

	public void setTimeoutGap(Long timeoutGap) {
		this.timeoutGap = timeoutGap;
	}

	public Long getWarnGap() {
		return warnGap;
	}

	public void setWarnGap(Long warnGap) {
		this.warnGap = warnGap;
	}

	public Long getWarnCounts() {
		return warnCounts;
	}

	public void setWarnCounts(Long warnCounts) {
		this.warnCounts = warnCounts;
	}

	public String getAssigneeName() {
		return assigneeName;
	}

	public void setAssigneeName(String assigneeName) {
		this.assigneeName = assigneeName;
	}

	public String getConsignerName() {
		return consignerName;
	}

	public void setConsignerName(String consignerName) {
		this.consignerName = consignerName;
	}

	public String getLastExecutorName() {
		return lastExecutorName;
	}

	public void setLastExecutorName(String lastExecutorName) {
		this.lastExecutorName = lastExecutorName;
	}

	public String getTaskGroup() {
		return taskGroup;
	}

	public void setTaskGroup(String taskGroup) {
		this.taskGroup = taskGroup;
	}

	public String getAssigneeGroupId() {
		return assigneeGroupId;
	}

	public void setAssigneeGroupId(String assigneeGroupId) {
		this.assigneeGroupId = assigneeGroupId;
	}

	public String getAssigneeGroupName() {
		return assigneeGroupName;
	}

	public void setAssigneeGroupName(String assigneeGroupName) {
		this.assigneeGroupName = assigneeGroupName;
	}

	public String getAssigneeGroupType() {
		return assigneeGroupType;
	}

	public void setAssigneeGroupType(String assigneeGroupType) {
		this.assigneeGroupType = assigneeGroupType;
	}
	
	public Long getCountsignIndex() {
		return countsignIndex;
	}

	public void setCountsignIndex(Long countsignIndex) {
		this.countsignIndex = countsignIndex;
	}

	@Override
	public void fromMap(Map map) {
		// dbid is parsed with toLong and its current value as fallback; on a fresh object that
		// fallback is the Long 0 from the initializer.
		setDbid(NumberUtils.toLong((String) map.get("dbid"), dbid));
		setAssignee(StringUtils.defaultIfEmpty((String) map.get("assignee"), assignee));
		setAssigneeName(StringUtils.defaultIfEmpty((String) map.get("assigneeName"), assigneeName));
		setState(StringUtils.defaultIfEmpty((String) map.get("state"), state));
		// Integer-backed fields use toInteger so the result fits the Integer setter; the
		// Long-backed fields around it use toLong.
		setSignaling(NumberUtils.toInteger((String) map.get("signaling"), signaling));
		setForm(StringUtils.defaultIfEmpty((String) map.get("form"), form));
		setPriority(NumberUtils.toLong((String) map.get("priority"), priority));
		setStartTime(StringUtils.defaultIfEmpty((String) map.get("startTime"), startTime));
		setDuedate(StringUtils.defaultIfEmpty((String) map.get("duedate"), duedate));
		// The desc key is copied like the other strings, with the current desc, a single space on
		// a fresh object, as the fallback.
		setDesc(StringUtils.defaultIfEmpty((String) map.get("desc"), desc));
		setConsigner(StringUtils.defaultIfEmpty((String) map.get("consigner"), consigner));
		setConsignerName(StringUtils.defaultIfEmpty((String) map.get("consignerName"), consignerName));
		setLastExecutor(StringUtils.defaultIfEmpty((String) map.get("lastExecutor"), lastExecutor));
		setLastExecutorName(StringUtils.defaultIfEmpty((String) map.get("lastExecutorName"), lastExecutorName));
		setExecutionId(StringUtils.defaultIfEmpty((String) map.get("executionId"), executionId));
		setHisactinst(NumberUtils.toLong((String) map.get("hisactinst"), hisactinst));
		setActivityName(StringUtils.defaultIfEmpty((String) map.get("activityName"), activityName));
		setActivityDisplayName(StringUtils.defaultIfEmpty((String) map.get("activityDisplayName"), activityDisplayName));
		setExecution(NumberUtils.toLong((String) map.get("execution"), execution));
		setProcinst(NumberUtils.toLong((String) map.get("procinst"), procinst));
		setTasktype(StringUtils.defaultIfEmpty((String) map.get("tasktype"), tasktype));
		setTaskGroup(StringUtils.defaultIfEmpty((String) map.get("taskGroup"), taskGroup));
		setRootProcinst(NumberUtils.toLong((String) map.get("rootProcinst"), rootProcinst));
		setSusphiststate(StringUtils.defaultIfEmpty((String) map.get("susphiststate"), susphiststate));
		// hasvars uses toInteger for the same reason as signaling: its field is an Integer.
		setHasvars(NumberUtils.toInteger((String) map.get("hasvars"), hasvars));
		setSwimlane(NumberUtils.toLong((String) map.get("swimlane"), swimlane));
		setSupertask(NumberUtils.toLong((String) map.get("supertask"), supertask));
		setAssigneeType(NumberUtils.toLong((String) map.get("assigneeType"), assigneeType));
		setProgress(NumberUtils.toLong((String) map.get("progress"), progress));
		setExtend(StringUtils.defaultIfEmpty((String) map.get("extend"), extend));
		setTimeoutGap(NumberUtils.toLong((String) map.get("timeoutGap"), timeoutGap));
		setWarnGap(NumberUtils.toLong((String) map.get("warnGap"), warnGap));
		setWarnCounts(NumberUtils.toLong((String) map.get("warnCounts"), warnCounts));
		// From here through the group columns, values go through
		// StringUtils.toString(map.get(...)) instead of a (String) cast, so these keys accept
		// non-String objects without a ClassCastException.
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		// The creation and revision times are read from the map as they are, keeping the value
		// the object already holds when the key is absent.
		setRecCreateTime(map.get("recCreateTime") != null ? map.get("recCreateTime") : recCreateTime);
		// recRevisor follows the recCreator pattern: any object under the key is turned into a
		// string first, and the current value is the fallback.
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(map.get("recReviseTime") != null ? map.get("recReviseTime") : recReviseTime);
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
		// The readFlag fallback on a fresh object is "0", not the single space the other flags
		// start with.
		setReadFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("readFlag")), readFlag));
		// On a fresh object the fallback for the three group ids and names is null, since those
		// fields have no initializer.
		setAssigneeGroupId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("assigneeGroupId")), assigneeGroupId));
		setAssigneeGroupName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("assigneeGroupName")), assigneeGroupName));
		setAssigneeGroupType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("assigneeGroupType")), assigneeGroupType));
		// The last two keys return to the (String) cast, so unlike the audit and group keys just
		// above they need String values or null in the map.
		setCountsignIndex(NumberUtils.toLong((String) map.get("countsignIndex"), countsignIndex));
		setHostTaskId(NumberUtils.toLong((String) map.get("hostTaskId"), hostTaskId));
	}

	@Override
	public Map toMap() {
		java.util.Map<String, Object> map = new HashMap<String, Object>();
		// Each getMeta lookup depends on initMetaData having registered exactly this name.
		// Renaming a column in one place without the other leaves the lookup without a matching
		// column, and getFieldLength is then called on its result.
		map.put("dbid", StringUtils.toString(dbid, eiMetadata.getMeta("dbid").getFieldLength(), eiMetadata.getMeta("dbid").getScaleLength()));
		map.put("assignee", StringUtils.toString(assignee, eiMetadata.getMeta("assignee").getFieldLength(), eiMetadata.getMeta("assignee").getScaleLength()));
		map.put("assigneeName", StringUtils.toString(assigneeName, eiMetadata.getMeta("assigneeName").getFieldLength(), eiMetadata.getMeta("assigneeName").getScaleLength()));
		map.put("state", StringUtils.toString(state, eiMetadata.getMeta("state").getFieldLength(), eiMetadata.getMeta("state").getScaleLength()));
		map.put("signaling", StringUtils.toString(signaling, eiMetadata.getMeta("signaling").getFieldLength(), eiMetadata.getMeta("signaling").getScaleLength()));
		map.put("form", StringUtils.toString(form, eiMetadata.getMeta("form").getFieldLength(), eiMetadata.getMeta("form").getScaleLength()));
		map.put("priority", StringUtils.toString(priority, eiMetadata.getMeta("priority").getFieldLength(), eiMetadata.getMeta("priority").getScaleLength()));
		map.put("startTime", StringUtils.toString(startTime, eiMetadata.getMeta("startTime").getFieldLength(), eiMetadata.getMeta("startTime").getScaleLength()));
		map.put("duedate", StringUtils.toString(duedate, eiMetadata.getMeta("duedate").getFieldLength(), eiMetadata.getMeta("duedate").getScaleLength()));
		// desc never had a length set in initMetaData, so the length passed here is whatever
		// EiColumn defaults to.
		map.put("desc", StringUtils.toString(desc, eiMetadata.getMeta("desc").getFieldLength(), eiMetadata.getMeta("desc").getScaleLength()));
		map.put("consigner", StringUtils.toString(consigner, eiMetadata.getMeta("consigner").getFieldLength(), eiMetadata.getMeta("consigner").getScaleLength()));
		map.put("consignerName", StringUtils.toString(consignerName, eiMetadata.getMeta("consignerName").getFieldLength(), eiMetadata.getMeta("consignerName").getScaleLength()));
		map.put("lastExecutor", StringUtils.toString(lastExecutor, eiMetadata.getMeta("lastExecutor").getFieldLength(), eiMetadata.getMeta("lastExecutor").getScaleLength()));
		map.put("lastExecutorName", StringUtils.toString(lastExecutorName, eiMetadata.getMeta("lastExecutorName").getFieldLength(), eiMetadata.getMeta("lastExecutorName").getScaleLength()));
		map.put("executionId", StringUtils.toString(executionId, eiMetadata.getMeta("executionId").getFieldLength(), eiMetadata.getMeta("executionId").getScaleLength()));
		map.put("hisactinst", StringUtils.toString(hisactinst, eiMetadata.getMeta("hisactinst").getFieldLength(), eiMetadata.getMeta("hisactinst").getScaleLength()));
		map.put("activityName", StringUtils.toString(activityName, eiMetadata.getMeta("activityName").getFieldLength(), eiMetadata.getMeta("activityName").getScaleLength()));
		map.put("activityDisplayName", StringUtils.toString(activityDisplayName, eiMetadata.getMeta("activityDisplayName").getFieldLength(), eiMetadata.getMeta("activityDisplayName").getScaleLength()));
		map.put("execution", StringUtils.toString(execution, eiMetadata.getMeta("execution").getFieldLength(), eiMetadata.getMeta("execution").getScaleLength()));
		map.put("procinst", StringUtils.toString(procinst, eiMetadata.getMeta("procinst").getFieldLength(), eiMetadata.getMeta("procinst").getScaleLength()));
		map.put("tasktype", StringUtils.toString(tasktype, eiMetadata.getMeta("tasktype").getFieldLength(), eiMetadata.getMeta("tasktype").getScaleLength()));
		map.put("taskGroup", StringUtils.toString(taskGroup, eiMetadata.getMeta("taskGroup").getFieldLength(), eiMetadata.getMeta("taskGroup").getScaleLength()));
		map.put("rootProcinst", StringUtils.toString(rootProcinst, eiMetadata.getMeta("rootProcinst").getFieldLength(), eiMetadata.getMeta("rootProcinst").getScaleLength()));
		map.put("susphiststate", StringUtils.toString(susphiststate, eiMetadata.getMeta("susphiststate").getFieldLength(), eiMetadata.getMeta("susphiststate").getScaleLength()));
		// hasvars is an Integer but is formatted through the same length-and-scale call as the
		// Long columns, using length 1 and scale 0.
		map.put("hasvars", StringUtils.toString(hasvars, eiMetadata.getMeta("hasvars").getFieldLength(), eiMetadata.getMeta("hasvars").getScaleLength()));
		map.put("swimlane", StringUtils.toString(swimlane, eiMetadata.getMeta("swimlane").getFieldLength(), eiMetadata.getMeta("swimlane").getScaleLength()));
		map.put("supertask", StringUtils.toString(supertask, eiMetadata.getMeta("supertask").getFieldLength(), eiMetadata.getMeta("supertask").getScaleLength()));
		map.put("assigneeType", StringUtils.toString(assigneeType, eiMetadata.getMeta("assigneeType").getFieldLength(), eiMetadata.getMeta("assigneeType").getScaleLength()));
		map.put("progress", StringUtils.toString(progress, eiMetadata.getMeta("progress").getFieldLength(), eiMetadata.getMeta("progress").getScaleLength()));
		map.put("extend", StringUtils.toString(extend, eiMetadata.getMeta("extend").getFieldLength(), eiMetadata.getMeta("extend").getScaleLength()));
		map.put("timeoutGap", StringUtils.toString(timeoutGap, eiMetadata.getMeta("timeoutGap").getFieldLength(), eiMetadata.getMeta("timeoutGap").getScaleLength()));
		map.put("warnGap", StringUtils.toString(warnGap, eiMetadata.getMeta("warnGap").getFieldLength(), eiMetadata.getMeta("warnGap").getScaleLength()));
		map.put("warnCounts", StringUtils.toString(warnCounts, eiMetadata.getMeta("warnCounts").getFieldLength(), eiMetadata.getMeta("warnCounts").getScaleLength()));
		// These entries use the overload that takes the whole EiColumn instead of separate length
		// and scale values; recCreateTime and recReviseTime pass their Object fields through it as
		// they are.
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		map.put("readFlag", StringUtils.toString(readFlag, eiMetadata.getMeta("readFlag")));
		// The group fields may still be null here if neither a setter nor fromMap supplied a
		// value, and they are passed to StringUtils.toString as they stand.
		map.put("assigneeGroupId", StringUtils.toString(assigneeGroupId, eiMetadata.getMeta("assigneeGroupId")));
		map.put("assigneeGroupName", StringUtils.toString(assigneeGroupName, eiMetadata.getMeta("assigneeGroupName")));
		map.put("assigneeGroupType", StringUtils.toString(assigneeGroupType, eiMetadata.getMeta("assigneeGroupType")));
		// countsignIndex and hostTaskId go back to the explicit length and scale form, 20 and 0
		// for both.
		map.put("countsignIndex", StringUtils.toString(countsignIndex, eiMetadata.getMeta("countsignIndex").getFieldLength(), eiMetadata.getMeta("countsignIndex").getScaleLength()));
		map.put("hostTaskId", StringUtils.toString(hostTaskId, eiMetadata.getMeta("hostTaskId").getFieldLength(), eiMetadata.getMeta("hostTaskId").getScaleLength()));
		return map;
	}
}
