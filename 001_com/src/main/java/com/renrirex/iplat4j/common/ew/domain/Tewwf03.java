/*
 * Holds one row's values for the columns declared here, starting with zero for numbers and a
 * single space for text rather than null. The constructor runs initMetaData, which registers each
 * column's name, type and length in the inherited eiMetadata, so every instance carries its
 * metadata before use. fromMap then refills the fields from a map keyed by the same column names,
 * passing each field's current value as the fallback for its key. A row is therefore moved between
 * map and object by the column names, which must match in three places: the field, the EiColumn
 * name and the fromMap key.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Map;

/**
 * Extends DaoEPBase, which supplies the eiMetadata object that initMetaData fills and the fromMap
 * method overridden below. Renaming a field here without changing its EiColumn name and its
 * fromMap key breaks the mapping for that column.
 */
public class Tewwf03 extends DaoEPBase{
  	/**
     * 作业标识
     *
     * 
     */
	private Long dbid = new Long(0L);
    /**
     * 类型
     *
     * 
     */
	private String type = " ";
    /**
     * 到期时间
     *
     * 
     */
	private String duedate = " ";
    /**
     * 状态
     *
     * 
     */
	private String state = " ";
    /**
     * 流程实例Id
     *
     * 
     */
	private Long processinstance = new Long(0L);
    /**
     * 执行DBid
     *
     * 
     */
	private Long execution = new Long(0L);
    /**
     * 代理id
     *
     * 
     */
	private Long delegation = new Long(0L);
    /**
     * 信号
     *
     * 
     */
	private String signal = " ";
    /**
     * 事件
     *
     * 
     */
	private String event = " ";
    /**
     * 重复次数
     *
     * 
     */
	private String repeat = " ";
    /**
     * 是否特定
     *
     * 
     */
	private Integer isexclusive = new Integer(0);
    /**
     * 锁定人
     *
     * 
     */
	private String lockowner = " ";
    /**
     * 锁定人
     *
     * 
     */
	private String lockownerName = " ";
    /**
     * 锁定过期时间
     *
     * 
     */
	private String lockexptime = " ";
    /**
     * 异常信息
     *
     * 
     */
	private String exception = " ";
    /**
     * 已重试次数
     *
     * 
     */
	private Long retries = new Long(0L);
    /**
     * 扩展配置用
     *
     * 
     */
	private Long cfg = new Long(0L);
    /**
     * 备用
     *
     * 
     */
	private String extend = " ";
    /**
     * 记录创建责任者
     *
     * 
     */
	private String recCreator = " ";
    /**
     * 记录创建时刻
     *
     * 
     */
	private Object recCreateTime = " ";
    /**
     * 记录修改责任者
     *
     * 
     */
	private String recRevisor = " ";
    /**
     * 记录修改时刻
     *
     * 
     */
	private Object recReviseTime = " ";
    /**
     * 归档标记
     *
     * 
     */
	private String archiveFlag = " ";

	/**
	  *   初始化元对象
	  */
    public void initMetaData() {
		//作业标识
		EiColumn eiColumn = new EiColumn("dbid");
		// dbid is the only column marked as primary key, so it is the key the metadata exposes for
		// this record.
		eiColumn.setPrimaryKey(true);
		// Type "N" with scale 0 marks an integer numeric column; on the Java side it is held as a
		// Long and parsed with NumberUtils.toLong in fromMap.
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("作业标识");
		eiMetadata.addMeta(eiColumn);
		//类型
		eiColumn = new EiColumn("type");
		// Text columns such as this one call no setType and only set a length and a description,
		// so they keep whatever type EiColumn gives by default.
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("类型");
		eiMetadata.addMeta(eiColumn);
		//到期时间
		eiColumn = new EiColumn("duedate");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("到期时间");
		eiMetadata.addMeta(eiColumn);
		//状态
		eiColumn = new EiColumn("state");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("状态");
		eiMetadata.addMeta(eiColumn);
		//流程实例Id
		eiColumn = new EiColumn("processinstance");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("流程实例Id");
		eiMetadata.addMeta(eiColumn);
		//执行DBid
		eiColumn = new EiColumn("execution");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("执行DBid");
		eiMetadata.addMeta(eiColumn);
		//代理id
		eiColumn = new EiColumn("delegation");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("代理id");
		eiMetadata.addMeta(eiColumn);
		//信号
		eiColumn = new EiColumn("signal");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("信号");
		eiMetadata.addMeta(eiColumn);
		//事件
		eiColumn = new EiColumn("event");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("事件");
		eiMetadata.addMeta(eiColumn);
		//重复次数
		eiColumn = new EiColumn("repeat");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("重复次数");
		eiMetadata.addMeta(eiColumn);
		//是否特定
		eiColumn = new EiColumn("isexclusive");
		// isexclusive is the only numeric column of length 1, and unlike the other numeric columns
		// it is held as an Integer and read with NumberUtils.toInteger.
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("是否特定");
		eiMetadata.addMeta(eiColumn);
		//锁定人
		eiColumn = new EiColumn("lockowner");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("锁定人");
		eiMetadata.addMeta(eiColumn);
		//锁定人
		eiColumn = new EiColumn("lockownerName");
		eiColumn.setFieldLength(255);
		// lockownerName has the same description as lockowner, so the two columns differ only by
		// their names.
		eiColumn.setDescName("锁定人");
		eiMetadata.addMeta(eiColumn);
		//锁定过期时间
		eiColumn = new EiColumn("lockexptime");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("锁定过期时间");
		eiMetadata.addMeta(eiColumn);
		//异常信息
		eiColumn = new EiColumn("exception");
		// exception sets a description but no field length, unlike every other text column here,
		// so its length is left to EiColumn's default.
		eiColumn.setDescName("异常信息");
		eiMetadata.addMeta(eiColumn);
		//已重试次数
		eiColumn = new EiColumn("retries");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		// retries has length 10 while the other numeric id columns use 20; the field is still a
		// Long.
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("已重试次数");
		eiMetadata.addMeta(eiColumn);
		//扩展配置用
		eiColumn = new EiColumn("cfg");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("扩展配置用");
		eiMetadata.addMeta(eiColumn);
		//备用
		eiColumn = new EiColumn("extend");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("备用");
		eiMetadata.addMeta(eiColumn);
		//记录创建责任者
		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);
		//记录创建时刻
		eiColumn = new EiColumn("recCreateTime");
		// recCreateTime and recReviseTime both have length 14, but their fields are typed Object
		// and start as a single-space String.
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时刻");
		eiMetadata.addMeta(eiColumn);
		//记录修改责任者
		eiColumn = new EiColumn("recRevisor");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录修改责任者");
		eiMetadata.addMeta(eiColumn);
		//记录修改时刻
		eiColumn = new EiColumn("recReviseTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录修改时刻");
		eiMetadata.addMeta(eiColumn);
		//归档标记
		eiColumn = new EiColumn("archiveFlag");
		// archiveFlag is the last column registered; the order of addMeta calls is the order the
		// columns appear in eiMetadata.
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);
    }

	/**
	  *   构造函数
	  */
	public Tewwf03(){
		// Metadata is built per instance, so an object created without this call would have no
		// columns registered in eiMetadata.
		initMetaData();
	}
	/**
     * 作业标识
     *
     * @return Long
     */
    public Long getDbid() {
		// Getters return the stored value unchanged, which is the initial default until a setter
		// or fromMap replaces it.
		return dbid;
	}

	/**
     * 作业标识
     */
    public void setDbid(Long dbid) {
		// Setters store the given value as is, with no check, so a null passed here replaces the
		// default; fromMap routes every field through these setters.
		this.dbid = dbid;
	}

	/**
     * 类型
     *
     * @return String
     */
    public String getType() {
		return type;
	}

	/**
     * 类型
     */
    public void setType(String type) {
		this.type = type;
	}

	/**
     * 到期时间
     *
     * @return String
     */
    public String getDuedate() {
		return duedate;
	}

	/**
     * 到期时间
     */
    public void setDuedate(String duedate) {
		this.duedate = duedate;
	}

	/**
     * 状态
     *
     * @return String
     */
    public String getState() {
		return state;
	}

	/**
     * 状态
     */
    public void setState(String state) {
		this.state = state;
	}

	/**
     * 流程实例Id
     *
     * @return Long
     */
    public Long getProcessinstance() {
		return processinstance;
	}

	/**
     * 流程实例Id
     */
    public void setProcessinstance(Long processinstance) {
		this.processinstance = processinstance;
	}

	/**
     * 执行DBid
     *
     * @return Long
     */
    public Long getExecution() {
		return execution;
	}

	/**
     * 执行DBid
     */
    public void setExecution(Long execution) {
		this.execution = execution;
	}

	/**
     * 代理id
     *
     * @return Long
     */
    public Long getDelegation() {
		return delegation;
	}

	/**
     * 代理id
     */
    public void setDelegation(Long delegation) {
		this.delegation = delegation;
	}

	/**
     * 信号
     *
     * @return String
     */
    public String getSignal() {
		return signal;
	}

	/**
     * 信号
     */
    public void setSignal(String signal) {
		this.signal = signal;
	}

	/**
     * 事件
     *
     * @return String
     */
    public String getEvent() {
		return event;
	}

	/**
     * 事件
     */
    public void setEvent(String event) {
		this.event = event;
	}

	/**
     * 重复次数
     *
     * @return String
     */
    public String getRepeat() {
		return repeat;
	}

	/**
     * 重复次数
     */
    public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	/**
     * 是否特定
     *
     * @return Integer
     */
    public Integer getIsexclusive() {
		return isexclusive;
	}

	/**
     * 是否特定
     */
    public void setIsexclusive(Integer isexclusive) {
		this.isexclusive = isexclusive;
	}

	/**
     * 锁定人
     *
     * @return String
     */
    public String getLockowner() {
		return lockowner;
	}

	/**
     * 锁定人
     */
    public void setLockowner(String lockowner) {
		this.lockowner = lockowner;
	}

	/**
     * 锁定人
     *
     * @return String
     */
    public String getLockownerName() {
		return lockownerName;
	}

	/**
     * 锁定人
     */
    public void setLockownerName(String lockownerName) {
		this.lockownerName = lockownerName;
	}

	/**
     * 锁定过期时间
     *
     * @return String
     */
    public String getLockexptime() {
		return lockexptime;
	}

	/**
     * 锁定过期时间
     */
    public void setLockexptime(String lockexptime) {
		this.lockexptime = lockexptime;
	}

	/**
     * 异常信息
     *
     * @return String
     */
    public String getException() {
		return exception;
	}

	/**
     * 异常信息
     */
    public void setException(String exception) {
		this.exception = exception;
	}

	/**
     * 已重试次数
     *
     * @return Long
     */
    public Long getRetries() {
		return retries;
	}

	/**
     * 已重试次数
     */
    public void setRetries(Long retries) {
		this.retries = retries;
	}

	/**
     * 扩展配置用
     *
     * @return Long
     */
    public Long getCfg() {
		return cfg;
	}

	/**
     * 扩展配置用
     */
    public void setCfg(Long cfg) {
		this.cfg = cfg;
	}

	/**
     * 备用
     *
     * @return String
     */
    public String getExtend() {
		return extend;
	}

	/**
     * 备用
     */
    public void setExtend(String extend) {
		this.extend = extend;
	}

	/**
     * 记录创建责任者
     *
     * @return String
     */
    public String getRecCreator() {
		return recCreator;
	}

	/**
     * 记录创建责任者
     */
    public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	/**
     * 记录创建时刻
     *
     * @return Object
     */
    public Object getRecCreateTime() {
		// The creation time is typed Object, so callers must check its runtime type before
		// treating it as text or as a date.
		return recCreateTime;
	}

	/**
     * 记录创建时刻
     */
    public void setRecCreateTime(Object recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	/**
     * 记录修改责任者
     *
     * @return String
     */
    public String getRecRevisor() {
		return recRevisor;
	}

	/**
     * 记录修改责任者
     */
    public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	/**
     * 记录修改时刻
     *
     * @return Object
     */
    public Object getRecReviseTime() {
		return recReviseTime;
	}

	/**
     * 记录修改时刻
     */
    public void setRecReviseTime(Object recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	/**
     * 归档标记
     *
     * @return String
     */
    public String getArchiveFlag() {
		return archiveFlag;
	}

	/**
     * 归档标记
     */
    public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	/**
	 * Overrides the base class's map loading; each key is looked up by the column name used in
	 * initMetaData.
	 */
	@Override
	public void fromMap(Map map){
		// The cast requires the value under "dbid" to be a String or null; any other stored type,
		// such as a Long, makes the cast throw ClassCastException. The current dbid is passed as
		// the fallback, so on a fresh object that fallback is 0.
		setDbid(NumberUtils.toLong((String)map.get("dbid"),dbid));
		// Text fields pass their current value as the fallback, so on a fresh object the fallback
		// for "type" is the single-space default.
		setType(StringUtils.defaultIfEmpty((String)map.get("type"),type));
		setDuedate(StringUtils.defaultIfEmpty((String)map.get("duedate"),duedate));
		setState(StringUtils.defaultIfEmpty((String)map.get("state"),state));
		setProcessinstance(NumberUtils.toLong((String)map.get("processinstance"),processinstance));
		setExecution(NumberUtils.toLong((String)map.get("execution"),execution));
		setDelegation(NumberUtils.toLong((String)map.get("delegation"),delegation));
		setSignal(StringUtils.defaultIfEmpty((String)map.get("signal"),signal));
		setEvent(StringUtils.defaultIfEmpty((String)map.get("event"),event));
		setRepeat(StringUtils.defaultIfEmpty((String)map.get("repeat"),repeat));
		// isexclusive is the only field parsed with toInteger, to match its Integer type; its
		// fallback is the current value, 0 on a fresh object.
		setIsexclusive(NumberUtils.toInteger((String)map.get("isexclusive"),isexclusive));
		setLockowner(StringUtils.defaultIfEmpty((String)map.get("lockowner"),lockowner));
		setLockownerName(StringUtils.defaultIfEmpty((String)map.get("lockownerName"),lockownerName));
		setLockexptime(StringUtils.defaultIfEmpty((String)map.get("lockexptime"),lockexptime));
		setException(StringUtils.defaultIfEmpty((String)map.get("exception"),exception));
		// retries and cfg follow the same cast-and-parse pattern, so their map values must also be
		// Strings or null.
		setRetries(NumberUtils.toLong((String)map.get("retries"),retries));
		setCfg(NumberUtils.toLong((String)map.get("cfg"),cfg));
		setExtend(StringUtils.defaultIfEmpty((String)map.get("extend"),extend));
		// The three record-keeping text fields go through StringUtils.toString instead of a
		// (String) cast, so the map may hold a non-String object under these keys without a
		// ClassCastException from the cast.
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")),recCreator));
		// The map's "recCreateTime" entry is never read: the field is set to its own current
		// value, so fromMap leaves the creation time as it was.
		setRecCreateTime( recCreateTime);
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")),recRevisor));
		// Likewise the map's "recReviseTime" entry is not read, and the revise time keeps its
		// current value.
		setRecReviseTime( recReviseTime);
		// archiveFlag is read last, with its current value (a single space on a fresh object) as
		// the fallback.
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")),archiveFlag));
	}
}
