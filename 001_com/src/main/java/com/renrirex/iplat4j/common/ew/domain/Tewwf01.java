/*
 * Holds one activity row. Ids, duration and version are Long values starting at 0; state, names,
 * times and audit text are Strings starting as a single space. The constructor calls initMetaData,
 * which adds one EiColumn per field, in field order, to the inherited eiMetadata, with dbid as the
 * only primary-key column. Getters and setters then pass values through unchanged; nothing here
 * computes duration or moves state.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;

/**
 * A row of tewwf01, the activity instances of process instances.
 */
public class Tewwf01 extends DaoEPBase {
	private static final long serialVersionUID = 1L;

	/**
	 * The Long fields start as new Long(0), a distinct object, so getDbid() == Long.valueOf(0L) is
	 * false on a new instance while equals is true. Compare with equals or longValue.
	 */
	private Long dbid = new Long(0);
	/**
	 * processInsId is a plain Long registered like dbid but without the key flag; no check here
	 * ties it to another row.
	 */
	private Long processInsId = new Long(0);
	private String state = " ";
	private String type = " ";
	private String executionId = " ";
	private String activityDefId = " ";
	private String activityname = " ";
	/**
	 * startTime and endTime are strings of registered length 32, not the 14 of the rec time
	 * columns. duration is a separate Long, and setting the times does not recompute it.
	 */
	private String startTime = " ";
	private String endTime = " ";
	private Long duration = new Long(0);
	private String transition = " ";
	/**
	 * version is registered with field length 10, against 20 for the other Long columns.
	 */
	private Long version = new Long(0);
	private String recCreator = " ";
	private String recCreateTime = " ";
	private String recRevisor = " ";
	private String recReviseTime = " ";
	/**
	 * archiveFlag is a one-character string, registered last, after the audit columns.
	 */
	private String archiveFlag = " ";

	public Tewwf01() {
		initMetaData();
	}

	/**
	 * Each Long field gets type "N" with scale length 0; string columns set only length and
	 * display name. Blocks reuse one local and must end in addMeta before the next new EiColumn.
	 */
	public void initMetaData() {
		EiColumn eiColumn = null;
		// The primary-key flag on dbid is set before addMeta, so the registered column carries it.
		eiColumn = new EiColumn("dbid");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("活动实例ID");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("processInsId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("流程实例ID");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("state");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("状态");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("type");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("活动类型");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("executionId");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("执行ID");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("activityDefId");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("活动定义ID");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("activityname");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("活动名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("startTime");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("开始时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("endTime");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("结束时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("duration");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("持续时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("transition");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("流出转移");
		eiMetadata.addMeta(eiColumn);
		// The only numeric column with length 10.
		eiColumn = new EiColumn("version");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("版本");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时刻");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recRevisor");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("记录修改责任者");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recReviseTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录修改时刻");
		eiMetadata.addMeta(eiColumn);
		// Added after recReviseTime, matching the field order in which archiveFlag is declared
		// last.
		eiColumn = new EiColumn("archiveFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);
	}

	public Long getDbid() {
		return this.dbid;
	}

	/**
	 * Stores the Long given, null included. A null here replaces the 0 default, and unboxing it
	 * would throw NullPointerException.
	 */
	public void setDbid(Long dbid) {
		this.dbid = dbid;
	}

	public Long getProcessInsId() {
		return this.processInsId;
	}

	public void setProcessInsId(Long processInsId) {
		this.processInsId = processInsId;
	}

	public String getState() {
		return this.state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getExecutionId() {
		return this.executionId;
	}

	public void setExecutionId(String executionId) {
		this.executionId = executionId;
	}

	public String getActivityDefId() {
		return this.activityDefId;
	}

	public void setActivityDefId(String activityDefId) {
		this.activityDefId = activityDefId;
	}

	public String getActivityname() {
		return this.activityname;
	}

	public void setActivityname(String activityname) {
		this.activityname = activityname;
	}

	public String getStartTime() {
		return this.startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return this.endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public Long getDuration() {
		return this.duration;
	}

	/**
	 * Stores duration as given; neither startTime nor endTime is consulted.
	 */
	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public String getTransition() {
		return this.transition;
	}

	public void setTransition(String transition) {
		this.transition = transition;
	}

	public Long getVersion() {
		return this.version;
	}

	/**
	 * Stores version as given; no increment or comparison happens in this class.
	 */
	public void setVersion(Long version) {
		this.version = version;
	}

	public String getRecCreator() {
		return this.recCreator;
	}

	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	public String getRecCreateTime() {
		return this.recCreateTime;
	}

	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	public String getRecRevisor() {
		return this.recRevisor;
	}

	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	public String getRecReviseTime() {
		return this.recReviseTime;
	}

	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	public String getArchiveFlag() {
		return this.archiveFlag;
	}

	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}
}
