/*
 * Holds one process-instance record as a bean and describes each of its columns in the inherited
 * eiMetadata, so that every column has a type, length and scale. Fields start as a single space,
 * zero or null, so an unset value is never an empty string. The constructor builds the metadata
 * first, because toMap looks up a column in eiMetadata for every value it writes. fromMap fills
 * fields from a map, passing each current field value as the default, and toMap turns the fields
 * back into strings sized by that metadata. getSequenceId draws a number from a generator on its
 * first read and caches it in the field.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ed.util.SequenceGenerator;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 流程实例数据
 */
public class Tewwf00a extends DaoEPBase {

	/**
	 * 流程实例标识
	 */
	private Long dbid = new Long(0);
	/**
	 * 流程定义ID
	 */
	private String processDefId = " ";
	/**
	 * 启动者ID
	 */
	private String starter = " ";
	/**
	 * 启动时间
	 */
	private String startTime = " ";
	/**
	 * 结束时间
	 */
	private String endTime = " ";
	/**
	 * 持续时间
	 */
	private Long duration = new Long(0);
	/**
	 * 状态
	 */
	private String state = " ";
	/**
	 * 结束环节
	 */
	private String endActivity = " ";
	/**
	 * 业务数据
	 */
	private String workData = " ";
	/**
	 * 流程实例描述
	 */
	private String desc = " ";
	/**
	 * 实例环节
	 */
	private Long instActivity = new Long(0);
	/**
	 * 同步标识
	 */
	private Integer sync = new Integer(0);
	/**
	 * 父流程
	 */
	private Long parent = new Long(0);
	/**
	 * root流程
	 */
	private Long rootProcinst = new Long(0);
	/**
	 * 流程定义名称
	 */
	private String processDefName = " ";
	/**
	 * 流程定义的显示名称
	 */
	private String processDefDisplayName = " ";
	/**
	 * 流程定义的版本
	 */
	private String processDefVersion = " ";
	/**
	 * 流程定义的描述信息
	 */
	private String processDefDesc = " ";
	/**
	 * 流程定义XMLs
	 */
	private String processDefXmls = " ";
	/**
	 * 记录创建责任者
	 */
	private String recCreator = " ";
	/**
	 * 记录创建时刻
	 */
	private String recCreateTime = " ";
	/**
	 * 记录修改责任者
	 */
	private String recRevisor = " ";
	/**
	 * 记录修改时刻
	 */
	private String recReviseTime = " ";
	/**
	 * 归档标记
	 */
	private String archiveFlag = " ";
	
	/**
	 * 流水号
	 */
	private String sequenceId = null;
	
	/**
	 * 调用流程的表单
	 */
	private String form = null;
	
	/**
	 * 启动者机构ID
	 */
	private String starterOrg = null;
	
	/**
	 * 启动者名称
	 */
	private String starterName = " ";
	
	/**
	 * 启动者机构名称
	 */
	private String starterOrgName = " ";
	
	// 超时时间
	private Long timeoutGap = new Long(0);
	// 预警时间
	private Long warnGap = new Long(0);
	// 状态编码(EWWF00): 2运行, 3完成, 4挂起
	private Integer status = new Integer(0);

	/**
	 * 元数据
	 */
	@SuppressWarnings("rawtypes")
	public void initMetaData() {
		// The one eiColumn variable is reused. Each block creates a new EiColumn, configures it
		// and hands it to addMeta before the next new replaces the reference. dbid is marked as a
		// key and is numeric ("N"), with scale 0 and length 20.
		EiColumn eiColumn = new EiColumn("dbid");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		// sequenceId, form and parent get the same key flag, type "N", scale 0 and length 20 as
		// dbid, so four columns carry the primary-key flag.
		eiColumn = new EiColumn("sequenceId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("form");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("parent");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		
		// Text columns from here on set only a length and a description, leaving type and scale as
		// EiColumn has them. toMap passes these lengths to StringUtils.toString, so processDefId,
		// for example, is formatted with length 36.
		eiColumn = new EiColumn("processDefId");
		eiColumn.setFieldLength(36);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("starter");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("starterName");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		
		
		eiColumn = new EiColumn("starterOrg");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("starterOrgName");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		
		// startTime and endTime are registered as text of length 32, matching their String fields
		// rather than a numeric time.
		eiColumn = new EiColumn("startTime");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("endTime");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		// duration is numeric with scale 0 and length 20, the same shape as the other Long columns
		// such as instActivity and rootProcinst.
		eiColumn = new EiColumn("duration");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("state");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("endActivity");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("workData");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		// desc and processDefXmls get no explicit field length, so toMap sizes them with whatever
		// length EiColumn holds when none is set.
		eiColumn = new EiColumn("desc");
		eiColumn.setDescName("流程主题");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("instActivity");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		// sync is numeric with length 2, the same width that status gets at the end of this
		// method.
		eiColumn = new EiColumn("sync");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("rootProcinst");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("rootProcinst");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("processDefName");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("流程定义名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("processDefDisplayName");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("流程定义的显示名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("processDefVersion");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("流程定义的版本");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("processDefDesc");
		eiColumn.setFieldLength(2048);
		eiColumn.setDescName("流程定义的描述信息");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("processDefXmls");
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);
		// The two record timestamps are text of length 14, and their setters take Object and cast
		// it to String.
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
		eiColumn = new EiColumn("starterName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("启动者");
		eiMetadata.addMeta(eiColumn);
		//超时时间
		eiColumn = new EiColumn("timeoutGap");
		// timeoutGap and warnGap are registered as non-key numeric columns. Neither fromMap nor
		// toMap carries them, so their values move only through their own accessors.
		eiColumn.setPrimaryKey(false);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		//预警时间
		eiColumn = new EiColumn("warnGap");
		eiColumn.setPrimaryKey(false);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		// status is numeric with length 2, wide enough for the codes listed at its field.
		eiColumn = new EiColumn("status");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
	}

	/**
	 * 缺省构造函数
	 */
	public Tewwf00a() {
		// This runs before any other method can be called on the object. toMap calls
		// eiMetadata.getMeta(...).getFieldLength() for each key it writes, so those lookups need
		// the columns registered here.
		this.initMetaData();
	}

	/**
	 * dbid
	 * 
	 * @return Long
	 */
	public Long getDbid() {
		return this.dbid;
	}

	/**
	 * dbid
	 * 
	 * @param dbid
	 */
	public void setDbid(Long dbid) {
		// Setters store the argument as given, without checks, so null can replace a field's
		// default and is then what toMap formats.
		this.dbid = dbid;
	}

	/**
	 * processDefId
	 * 
	 * @return String
	 */
	public String getProcessDefId() {
		return this.processDefId;
	}

	/**
	 * processDefId
	 * 
	 * @param processDefId
	 */
	public void setProcessDefId(String processDefId) {
		this.processDefId = processDefId;
	}

	/**
	 * starter
	 * 
	 * @return String
	 */
	public String getStarter() {
		return this.starter;
	}

	/**
	 * starter
	 * 
	 * @param starter
	 */
	public void setStarter(String starter) {
		this.starter = starter;
	}

	/**
	 * startTime
	 * 
	 * @return String
	 */
	public String getStartTime() {
		return this.startTime;
	}

	/**
	 * startTime
	 * 
	 * @param startTime
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * endTime
	 * 
	 * @return String
	 */
	public String getEndTime() {
		return this.endTime;
	}

	/**
	 * endTime
	 * 
	 * @param endTime
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * duration
	 * 
	 * @return Long
	 */
	public Long getDuration() {
		return this.duration;
	}

	/**
	 * duration
	 * 
	 * @param duration
	 */
	public void setDuration(Long duration) {
		this.duration = duration;
	}

	/**
	 * state
	 * 
	 * @return String
	 */
	public String getState() {
		return this.state;
	}

	/**
	 * state
	 * 
	 * @param state
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * endActivity
	 * 
	 * @return String
	 */
	public String getEndActivity() {
		return this.endActivity;
	}

	/**
	 * endActivity
	 * 
	 * @param endActivity
	 */
	public void setEndActivity(String endActivity) {
		this.endActivity = endActivity;
	}

	/**
	 * workData
	 * 
	 * @return String
	 */
	public String getWorkData() {
		return this.workData;
	}

	/**
	 * workData
	 * 
	 * @param workData
	 */
	public void setWorkData(String workData) {
		this.workData = workData;
	}

	/**
	 * 描述
	 * 
	 * @return String
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * 描述
	 * 
	 * @param desc
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * instActivity
	 * 
	 * @return Long
	 */
	public Long getInstActivity() {
		return this.instActivity;
	}

	/**
	 * instActivity
	 * 
	 * @param instActivity
	 */
	public void setInstActivity(Long instActivity) {
		this.instActivity = instActivity;
	}

	/**
	 * sync
	 * 
	 * @return Integer
	 */
	public Integer getSync() {
		return this.sync;
	}

	/**
	 * sync
	 * 
	 * @param sync
	 */
	public void setSync(Integer sync) {
		this.sync = sync;
	}

	/**
	 * 父流程
	 * 
	 * @return
	 */
	public Long getParent() {
		return parent;
	}

	/**
	 * 父流程
	 * 
	 * @param parent
	 */
	public void setParent(Long parent) {
		this.parent = parent;
	}

	/**
	 * 流程定义名称
	 * 
	 * @return
	 */
	public String getProcessDefName() {
		return processDefName;
	}

	/**
	 * 流程定义名称
	 * 
	 * @param processDefName
	 */
	public void setProcessDefName(String processDefName) {
		this.processDefName = processDefName;
	}

	/**
	 * 流程定义的显示名称
	 * 
	 * @return
	 */
	public String getProcessDefDisplayName() {
		return processDefDisplayName;
	}

	/**
	 * 流程定义的显示名称
	 * 
	 * @param processDefDisplayName
	 */
	public void setProcessDefDisplayName(String processDefDisplayName) {
		this.processDefDisplayName = processDefDisplayName;
	}

	/**
	 * 流程定义的描述信息
	 * 
	 * @return
	 */
	public String getProcessDefDesc() {
		return processDefDesc;
	}

	/**
	 * 流程定义的描述信息
	 * 
	 * @param processDefDesc
	 */
	public void setProcessDefDesc(String processDefDesc) {
		this.processDefDesc = processDefDesc;
	}

	public String getProcessDefXmls() {
		return processDefXmls;
	}

	public void setProcessDefXmls(String processDefXmls) {
		this.processDefXmls = processDefXmls;
	}

	/**
	 * rootProcinst
	 * 
	 * @return Long
	 */
	public Long getRootProcinst() {
		return rootProcinst;
	}

	/**
	 * rootProcinst
	 * 
	 * @param rootProcinst
	 */
	public void setRootProcinst(Long rootProcinst) {
		this.rootProcinst = rootProcinst;
	}

	/**
	 * 流程定义的版本
	 * 
	 * @return
	 */
	public String getProcessDefVersion() {
		return processDefVersion;
	}

	/**
	 * 流程定义的版本
	 * 
	 * @param processDefVersion
	 */
	public void setProcessDefVersion(String processDefVersion) {
		this.processDefVersion = processDefVersion;
	}

	/**
	 * 记录创建责任者
	 * 
	 * @return
	 */
	public String getRecCreator() {
		return recCreator;
	}

	/**
	 * 记录创建责任者
	 * 
	 * @param recCreator
	 */
	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	/**
	 * 记录创建时刻
	 * 
	 * @return
	 */
	public String getRecCreateTime() {
		return recCreateTime;
	}

	/**
	 * 记录创建时刻
	 * 
	 * @param recCreateTime
	 */
	public void setRecCreateTime(Object recCreateTime) {
		// The Object parameter is cast straight to String, so a non-String argument throws
		// ClassCastException, while null is stored as null. fromMap passes the String that
		// defaultIfEmpty returns.
		this.recCreateTime = (String) recCreateTime;
	}

	/**
	 * 记录修改责任者
	 * 
	 * @return
	 */
	public String getRecRevisor() {
		return recRevisor;
	}

	/**
	 * 记录修改责任者
	 * 
	 * @param recRevisor
	 */
	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	/**
	 * 记录修改时刻
	 * 
	 * @return
	 */
	public String getRecReviseTime() {
		return recReviseTime;
	}

	/**
	 * 记录修改时刻
	 * 
	 * @param recReviseTime
	 */
	public void setRecReviseTime(Object recReviseTime) {
		// Same cast as setRecCreateTime: only a String or null can be stored here without a
		// ClassCastException.
		this.recReviseTime = (String) recReviseTime;
	}

	/**
	 * 归档标记
	 * 
	 * @return
	 */
	public String getArchiveFlag() {
		return archiveFlag;
	}

	/**
	 * 归档标记
	 * 
	 * @param archiveFlag
	 */
	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}
	
	/**
	 * 起动者名
	 * 
	 * @return
	 */
	public String getStarterName(){
		return starterName;
	}
	
	/**
	 * 起动者名
	 * 
	 * @param starterName
	 */
	public void setStarterName(String starterName){
		this.starterName = starterName ;
	}
	
	/**
	 * 起动者机构
	 * 
	 * @return
	 */
	public String getStarterOrg() {
		return starterOrg;
	}

	/**
	 * 起动者机构
	 * 
	 * @param starterOrg
	 */
	public void setStarterOrg(String starterOrg) {
		this.starterOrg = starterOrg;
	}
	
	/**
	 * 流启动者机构名
	 * 
	 * @return
	 */
	public String getStarterOrgName(){
		return starterOrgName;
	}
	
	/**
	 * 流程启动者机构名
	 * 
	 * @param starterOrgName
	 */
	public void setStarterOrgName(String starterOrgName){
		this.starterOrgName = starterOrgName;
	}
	
	/**
	 * 获取流水号，首次调用时生成
	 * @return
	 */
	public String getSequenceId(){
		// The field starts as null, so the first read generates the number. Any non-null value,
		// even one set through setSequenceId or fromMap, stops generation, and setSequenceId(null)
		// brings it back for the next read.
		if(this.sequenceId == null){
	        // The local variable shadows the field only inside this block. It is asked for the
	        // next value of the "PROCESS_INS" sequence.
	        String sequenceId = SequenceGenerator.getNextSequence("PROCESS_INS",null);
	        // Exactly "0" is kept as is, because stripping every leading zero from it would leave
	        // an empty string. Any other value goes through the strip, so "000123" becomes "123".
	        if(!"0".equals(sequenceId)) {
	        	// 去掉前导零
	        	String regex = "^0*";
	        	// The pattern ^0* matches the run of zeros at the start, and replaceFirst removes
	        	// just that run. Zeros inside the number, as in "1020", are untouched.
	        	sequenceId = sequenceId.replaceFirst(regex, "");
	        }
	        // Caching the stripped value means later reads return the same number instead of
	        // drawing a new one from the generator.
	        this.sequenceId = sequenceId;
		}
		
		// The local variable is out of scope here, so this returns the field, whether it was just
		// generated or set earlier.
		return sequenceId;
	}
	
	/**
	 * 流水号
	 * 
	 */
	public void setSequenceId(String sequenceId){
		this.sequenceId = sequenceId;
	}
	
	/**
	 * 获取表单
	 * @return
	 */
	public String getForm(){
		return form;
	}
	
	/**
	 * 设置表单
	 * @param form
	 */
	public void setForm(String form){
		this.form = form;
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

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
	
	/**
	 * from map to bean
	 * 
	 * @param map
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public void fromMap(Map map) {
		// Numeric entries are cast to String and then passed to NumberUtils.toLong with the
		// current field value as the default. A map value of another type, such as a Long, fails
		// at the cast with ClassCastException.
		this.setDbid(com.renrirex.iplat4j.util.NumberUtils.toLong((String) map.get("dbid"), this.dbid));
		// Text entries go through defaultIfEmpty with the current field as the default. A missing
		// key gives null from map.get, and the cast of null to String is allowed.
		this.setProcessDefId(com.renrirex.iplat4j.util.StringUtils.defaultIfEmpty((String) map.get("processDefId"),
				this.processDefId));
		// When the map has no sequenceId and the field is still null, the default passed in is
		// null, so the field can stay null and getSequenceId then generates a number on its next
		// read.
		this.setSequenceId(com.renrirex.iplat4j.util.StringUtils.defaultIfEmpty((String) map.get("sequenceId"),
				this.sequenceId));
		this.setForm(com.renrirex.iplat4j.util.StringUtils.defaultIfEmpty((String) map.get("form"),
				this.form));
		this.setStarter(com.renrirex.iplat4j.util.StringUtils.defaultIfEmpty((String) map.get("starter"),
				this.starter));
		this.setStarterName(com.renrirex.iplat4j.util.StringUtils.defaultIfEmpty((String) map.get("starterName"),
				this.starterName));
		this.setStarterOrg(com.renrirex.iplat4j.util.StringUtils.defaultIfEmpty((String) map.get("starterOrg"),
				this.starterOrg));
		this.setStarterOrgName(com.renrirex.iplat4j.util.StringUtils.defaultIfEmpty((String) map.get("starterOrgName"),
				this.starterOrgName));
		this.setStartTime(com.renrirex.iplat4j.util.StringUtils.defaultIfEmpty((String) map.get("startTime"),
				this.startTime));
		this.setEndTime(com.renrirex.iplat4j.util.StringUtils.defaultIfEmpty((String) map.get("endTime"),
				this.endTime));
		this.setDuration(com.renrirex.iplat4j.util.NumberUtils.toLong((String) map.get("duration"), this.duration));
		this.setState(com.renrirex.iplat4j.util.StringUtils.defaultIfEmpty((String) map.get("state"), this.state));
		this.setEndActivity(com.renrirex.iplat4j.util.StringUtils.defaultIfEmpty((String) map.get("endActivity"),
				this.endActivity));
		this.setWorkData(com.renrirex.iplat4j.util.StringUtils.defaultIfEmpty((String) map.get("workData"),
				this.workData));
		this.setDesc(com.renrirex.iplat4j.util.StringUtils.defaultIfEmpty((String) map.get("desc"), this.desc));
		this.setInstActivity(com.renrirex.iplat4j.util.NumberUtils.toLong((String) map.get("instActivity"),
				this.instActivity));
		// sync and status are Integer fields, so they go through toInteger instead of toLong, each
		// with its current value as the default.
		this.setSync(com.renrirex.iplat4j.util.NumberUtils.toInteger((String) map.get("sync"), this.sync));
		this.setParent(com.renrirex.iplat4j.util.NumberUtils.toLong((String) map.get("parent"), this.parent));
		this.setRootProcinst(com.renrirex.iplat4j.util.NumberUtils.toLong((String) map.get("rootProcinst"),
				this.rootProcinst));
		this.setProcessDefName(com.renrirex.iplat4j.util.StringUtils.defaultIfEmpty((String) map.get("processDefName"),
				this.processDefName));
		this.setProcessDefDisplayName(com.renrirex.iplat4j.util.StringUtils.defaultIfEmpty(
				(String) map.get("processDefDisplayName"), this.processDefDisplayName));
		this.setProcessDefVersion(com.renrirex.iplat4j.util.StringUtils.defaultIfEmpty(
				(String) map.get("processDefVersion"), this.processDefVersion));
		this.setProcessDefDesc(com.renrirex.iplat4j.util.StringUtils.defaultIfEmpty((String) map.get("processDefDesc"),
				this.processDefDesc));
		this.setProcessDefXmls(com.renrirex.iplat4j.util.StringUtils.defaultIfEmpty((String) map.get("processDefXmls"),
				this.processDefXmls));
		// The record-audit entries are passed through StringUtils.toString instead of a cast, so,
		// unlike the keys above, they need not be String instances in the map.
		this.setRecCreator(com.renrirex.iplat4j.util.StringUtils
				.defaultIfEmpty(com.renrirex.iplat4j.util.StringUtils.toString(map.get("recCreator")), this.recCreator));
		// The String produced here is what setRecCreateTime casts, so its Object-typed cast
		// receives a String on this path.
		this.setRecCreateTime(com.renrirex.iplat4j.util.StringUtils
				.defaultIfEmpty(com.renrirex.iplat4j.util.StringUtils.toString(map.get("recCreateTime")), this.recCreateTime));
		this.setRecRevisor(com.renrirex.iplat4j.util.StringUtils
				.defaultIfEmpty(com.renrirex.iplat4j.util.StringUtils.toString(map.get("recRevisor")), this.recRevisor));
		this.setRecReviseTime(com.renrirex.iplat4j.util.StringUtils
				.defaultIfEmpty(com.renrirex.iplat4j.util.StringUtils.toString(map.get("recReviseTime")), this.recReviseTime));
		this.setArchiveFlag(com.renrirex.iplat4j.util.StringUtils
				.defaultIfEmpty(com.renrirex.iplat4j.util.StringUtils.toString(map.get("archiveFlag")), this.archiveFlag));
		// status takes the same toString route before toInteger, so a non-String status entry does
		// not fail at a cast the way sync would.
		this.setStatus(com.renrirex.iplat4j.util.NumberUtils.toInteger(
				com.renrirex.iplat4j.util.StringUtils.toString(map.get("status")), this.status));
	}

	/**
	 * from bean to map
	 * 
	 * @return
	 */
	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Map toMap() {
		// A new HashMap is built on every call, so the caller owns the returned map, and changing
		// it does not change this bean.
		Map<String, Object> map = new HashMap<String, Object>();
		// Each value is formatted with the length and scale stored for its column. For dbid that
		// is length 20 and scale 0, as set in initMetaData.
		map.put("dbid", StringUtils.toString(this.dbid, eiMetadata.getMeta("dbid").getFieldLength(), eiMetadata.getMeta(
				"dbid").getScaleLength()));
		map.put("processDefId", StringUtils.toString(this.processDefId, eiMetadata.getMeta("processDefId")
				.getFieldLength(), eiMetadata.getMeta("processDefId").getScaleLength()));
		// This reads the field directly instead of calling getSequenceId, so toMap never triggers
		// generation. A null sequenceId is passed to StringUtils.toString as null.
		map.put("sequenceId", StringUtils.toString(this.sequenceId, eiMetadata.getMeta("sequenceId")
				.getFieldLength(), eiMetadata.getMeta("sequenceId").getScaleLength()));
		map.put("form", StringUtils.toString(this.form, eiMetadata.getMeta("form")
				.getFieldLength(), eiMetadata.getMeta("form").getScaleLength()));
		map.put("starter", StringUtils.toString(this.starter, eiMetadata.getMeta("starter").getFieldLength(),
				eiMetadata.getMeta("starter").getScaleLength()));
		
		map.put("starterName", StringUtils.toString(this.starterName, eiMetadata.getMeta("starterName").getFieldLength(),
				eiMetadata.getMeta("starterName").getScaleLength()));
		
		map.put("starterOrg", StringUtils.toString(this.starterOrg, eiMetadata.getMeta("starterOrg").getFieldLength(),
				eiMetadata.getMeta("starterOrg").getScaleLength()));
		
		map.put("starterOrgName", StringUtils.toString(this.starterOrgName, eiMetadata.getMeta("starterOrgName").getFieldLength(),
				eiMetadata.getMeta("starterOrgName").getScaleLength()));
		
		map.put("startTime", StringUtils.toString(this.startTime, eiMetadata.getMeta("startTime").getFieldLength(),
				eiMetadata.getMeta("startTime").getScaleLength()));
		map.put("endTime", StringUtils.toString(this.endTime, eiMetadata.getMeta("endTime").getFieldLength(), eiMetadata
				.getMeta("endTime").getScaleLength()));
		map.put("duration", StringUtils.toString(this.duration, eiMetadata.getMeta("duration").getFieldLength(),
				eiMetadata.getMeta("duration").getScaleLength()));
		map.put("state", StringUtils.toString(this.state, eiMetadata.getMeta("state").getFieldLength(), eiMetadata
				.getMeta("state").getScaleLength()));
		map.put("endActivity", StringUtils.toString(this.endActivity, eiMetadata.getMeta("endActivity").getFieldLength(),
				eiMetadata.getMeta("endActivity").getScaleLength()));
		map.put("workData", StringUtils.toString(this.workData, eiMetadata.getMeta("workData").getFieldLength(),
				eiMetadata.getMeta("workData").getScaleLength()));
		map.put("desc", StringUtils.toString(this.desc, eiMetadata.getMeta("desc").getFieldLength(), eiMetadata.getMeta(
				"desc").getScaleLength()));
		map.put("instActivity", StringUtils.toString(this.instActivity, eiMetadata.getMeta("instActivity")
				.getFieldLength(), eiMetadata.getMeta("instActivity").getScaleLength()));
		map.put("sync", StringUtils.toString(this.sync, eiMetadata.getMeta("sync").getFieldLength(), eiMetadata
				.getMeta("sync").getScaleLength()));
		map.put("parent", StringUtils.toString(this.parent, eiMetadata.getMeta("parent").getFieldLength(), eiMetadata
				.getMeta("parent").getScaleLength()));
		map.put("rootProcinst", StringUtils.toString(this.rootProcinst, eiMetadata.getMeta("rootProcinst")
				.getFieldLength(), eiMetadata.getMeta("rootProcinst").getScaleLength()));
		map.put("processDefName", StringUtils.toString(this.processDefName, eiMetadata.getMeta("processDefName")
				.getFieldLength(), eiMetadata.getMeta("processDefName").getScaleLength()));
		map.put("processDefDisplayName", StringUtils.toString(this.processDefDisplayName, eiMetadata.getMeta(
				"processDefDisplayName").getFieldLength(), eiMetadata.getMeta("processDefDisplayName").getScaleLength()));
		map.put("processDefVersion", StringUtils.toString(this.processDefVersion, eiMetadata.getMeta("processDefVersion")
				.getFieldLength(), eiMetadata.getMeta("processDefVersion").getScaleLength()));
		map.put("processDefDesc", StringUtils.toString(this.processDefDesc, eiMetadata.getMeta("processDefDesc")
				.getFieldLength(), eiMetadata.getMeta("processDefDesc").getScaleLength()));
		map.put("processDefXmls", StringUtils.toString(this.processDefXmls, eiMetadata.getMeta("processDefXmls")
				.getFieldLength(), eiMetadata.getMeta("processDefXmls").getScaleLength()));
		map.put("rootProcinst", StringUtils.toString(this.rootProcinst, eiMetadata.getMeta("rootProcinst")
				.getFieldLength(), eiMetadata.getMeta("rootProcinst").getScaleLength()));
		
		// The remaining keys use the StringUtils.toString overload that takes the whole EiColumn
		// rather than an explicit length and scale.
		map.put("recCreator", StringUtils.toString(this.recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, eiMetadata.getMeta("archiveFlag")));
		// This second put for starterName replaces the entry written earlier with explicit length
		// and scale, so the map holds the value produced by this overload.
		map.put("starterName", StringUtils.toString(this.starterName, eiMetadata.getMeta("starterName")));
		map.put("status", StringUtils.toString(this.status, eiMetadata.getMeta("status")));
		// The map holds the same keys fromMap reads, so a map from toMap can be fed back into
		// fromMap, except for timeoutGap and warnGap, which neither method handles.
		return map;
	}
}
