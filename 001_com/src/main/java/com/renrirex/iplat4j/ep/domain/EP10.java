/*
 * EP10 holds one diagnostic job record and converts it between typed fields and a string-keyed
 * Map. The constructor calls initMetaData, which registers one EiColumn per field in the inherited
 * eiMetadata, giving each its name, length, description and, where set, the numeric type "N" and a
 * primary-key flag. Each field has a getter and a setter and starts at " " for text or 0 for
 * numbers. fromMap reads values out of a Map and keeps each field's current value as the fallback.
 * toMap writes every field back out as a string and looks up each column's metadata by the same
 * key, so the column names, field names and map keys must stay identical.
 */
package com.renrirex.iplat4j.ep.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统诊断任务
 */
public class EP10 extends DaoEPBase {
	
	/**
	 * Adds the columns one at a time, reusing one local variable, in the order the fields are
	 * declared. Five columns are marked as key: clusterId, appId, monitorSeq, diagnoseId and
	 * jobId. Adding a field means adding a column here under the same name, otherwise toMap looks
	 * up metadata under a name that was never registered. Columns without setType keep EiColumn's
	 * default type.
	 */
	public void initMetaData() {
		EiColumn column = new EiColumn("clusterId");
		column.setPrimaryKey(true);
		column.setFieldLength(32);
		column.setDescName("集群标识");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("appId");
		column.setPrimaryKey(true);
		column.setFieldLength(32);
		column.setDescName("应用节点标识");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("ipAddress");
		column.setFieldLength(30);
		column.setDescName("客户端IP地址");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("userName");
		column.setFieldLength(10);
		column.setDescName("用户标识");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("locale");
		column.setFieldLength(10);
		column.setDescName("客户端locale");
		this.eiMetadata.addMeta(column);
		// Numeric column of length 8, backed by an Integer field; the "N" type is what sets it
		// apart from the text columns.
		column = new EiColumn("monitorSeq");
		column.setPrimaryKey(true);
		column.setType("N");
		column.setFieldLength(8);
		column.setDescName("监控序列号");
		this.eiMetadata.addMeta(column);
		// Numeric column of length 20, backed by a Long field rather than an Integer.
		column = new EiColumn("diagnoseId");
		column.setPrimaryKey(true);
		column.setType("N");
		column.setFieldLength(20);
		column.setDescName("诊断序列号");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("sessionId");
		column.setFieldLength(100);
		column.setDescName("会话ID");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("threadId");
		column.setFieldLength(100);
		column.setDescName("线程ID");
		this.eiMetadata.addMeta(column);
		// jobId is part of the key, while jobParentId, with the same type and length, is not. A
		// job is therefore identified together with its cluster, app, monitor and diagnose values.
		column = new EiColumn("jobId");
		column.setPrimaryKey(true);
		column.setType("N");
		column.setFieldLength(5);
		column.setDescName("诊断任务ID");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("jobParentId");
		column.setType("N");
		column.setFieldLength(5);
		column.setDescName("诊断任务父ID");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("jobContext");
		column.setFieldLength(500);
		column.setDescName("诊断任务上下文信息");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("jobType");
		column.setFieldLength(20);
		column.setDescName("诊断任务类型");
		this.eiMetadata.addMeta(column);
		// Start and end times are registered as text of length 18 with no numeric type, matching
		// their String fields.
		column = new EiColumn("jobStartTime");
		column.setFieldLength(18);
		column.setDescName("诊断任务开始时间");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("jobEndTime");
		column.setFieldLength(18);
		column.setDescName("诊断任务结束时间");
		this.eiMetadata.addMeta(column);
		// The duration is the only numeric column after the ids and is backed by a Long field.
		column = new EiColumn("jobCost");
		column.setType("N");
		column.setFieldLength(20);
		column.setDescName("诊断任务耗时");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("jobStartClass");
		column.setFieldLength(100);
		column.setDescName("诊断任务开始类");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("jobStartMethod");
		column.setFieldLength(50);
		column.setDescName("诊断任务开始方法");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("jobStartFile");
		column.setFieldLength(50);
		column.setDescName("诊断任务开始文件");
		this.eiMetadata.addMeta(column);
		// Line numbers are text columns of length 5 and are held in String fields, not numbers.
		column = new EiColumn("jobStartLine");
		column.setFieldLength(5);
		column.setDescName("诊断任务开始文件行号");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("jobEndClass");
		column.setFieldLength(100);
		column.setDescName("诊断任务结束类");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("jobEndMethod");
		column.setFieldLength(50);
		column.setDescName("诊断任务结束方法");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("jobEndFile");
		column.setFieldLength(50);
		column.setDescName("诊断任务结束文件");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("jobEndLine");
		column.setFieldLength(5);
		column.setDescName("诊断任务结束文件行号");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("jobInfo");
		column.setFieldLength(500);
		column.setDescName("诊断任务相关信息");
		this.eiMetadata.addMeta(column);
		// jobLeaf and jobOk are single-character columns; no values for these flags are set or
		// checked anywhere in EP10.
		column = new EiColumn("jobLeaf");
		column.setFieldLength(1);
		column.setDescName("是否叶子");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("jobOk");
		column.setFieldLength(1);
		column.setDescName("诊断任务状态");
		this.eiMetadata.addMeta(column);
		column = new EiColumn("jobError");
		column.setFieldLength(500);
		column.setDescName("诊断任务错误信息");
		this.eiMetadata.addMeta(column);
	}
	
	/**
	 * super() runs first so that the inherited eiMetadata is in place before initMetaData adds to
	 * it. Every new instance registers its own full column set.
	 */
	public EP10() {
		super();
		initMetaData();
	}
	
	/**
	 * Text fields start as a single space rather than null. A getter on an unset text field
	 * therefore returns " ", and fromMap uses that value as its fallback.
	 */
	private String clusterId = " ";
	
	public String getClusterId() {
		return this.clusterId;
	}
	
	public void setClusterId(String clusterId) {
		this.clusterId=clusterId;
	}
	
	private String appId = " ";
	
	public String getAppId() {
		return this.appId;
	}
	
	public void setAppId(String appId) {
		this.appId=appId;
	}
	
	private String ipAddress = " ";
	
	public String getIpAddress() {
		return this.ipAddress;
	}
	
	public void setIpAddress(String ipAddress) {
		this.ipAddress=ipAddress;
	}
	
	private String userName = " ";
	
	public String getUserName() {
		return this.userName;
	}
	
	public void setUserName(String userName) {
		this.userName=userName;
	}
	
	private String locale = " ";
	
	public String getLocale() {
		return this.locale;
	}
	
	public void setLocale(String locale) {
		this.locale=locale;
	}
	
	/**
	 * Numeric fields start at 0, so a fresh instance has 0 in every key number until a setter or
	 * fromMap changes it.
	 */
	private Integer monitorSeq = new Integer(0);
	
	public Integer getMonitorSeq() {
		return this.monitorSeq;
	}
	
	public void setMonitorSeq(Integer monitorSeq) {
		this.monitorSeq=monitorSeq;
	}
	
	/**
	 * Held as Long to match the length-20 numeric column.
	 */
	private Long diagnoseId = new Long(0);
	
	public Long getDiagnoseId() {
		return this.diagnoseId;
	}
	
	public void setDiagnoseId(Long diagnoseId) {
		this.diagnoseId=diagnoseId;
	}
	
	private String sessionId = " ";
	
	public String getSessionId() {
		return this.sessionId;
	}
	
	public void setSessionId(String sessionId) {
		this.sessionId=sessionId;
	}
	
	private String threadId = " ";
	
	public String getThreadId() {
		return this.threadId;
	}
	
	public void setThreadId(String threadId) {
		this.threadId=threadId;
	}
	
	/**
	 * Key column; stays 0 unless set, so every fresh instance shares the same jobId.
	 */
	private Integer jobId = new Integer(0);
	
	public Integer getJobId() {
		return this.jobId;
	}
	
	public void setJobId(Integer jobId) {
		this.jobId=jobId;
	}
	
	private Integer jobParentId = new Integer(0);
	
	public Integer getJobParentId() {
		return this.jobParentId;
	}
	
	public void setJobParentId(Integer jobParentId) {
		this.jobParentId=jobParentId;
	}
	
	private String jobContext = " ";
	
	public String getJobContext() {
		return this.jobContext;
	}
	
	public void setJobContext(String jobContext) {
		this.jobContext=jobContext;
	}
	
	private String jobType = " ";
	
	public String getJobType() {
		return this.jobType;
	}
	
	public void setJobType(String jobType) {
		this.jobType=jobType;
	}
	
	private String jobStartTime = " ";
	
	public String getJobStartTime() {
		return this.jobStartTime;
	}
	
	public void setJobStartTime(String jobStartTime) {
		this.jobStartTime=jobStartTime;
	}
	
	private String jobEndTime = " ";
	
	public String getJobEndTime() {
		return this.jobEndTime;
	}
	
	public void setJobEndTime(String jobEndTime) {
		this.jobEndTime=jobEndTime;
	}
	
	/**
	 * Long duration; its unit is not fixed by anything in EP10.
	 */
	private Long jobCost = new Long(0);
	
	public Long getJobCost() {
		return this.jobCost;
	}
	
	public void setJobCost(Long jobCost) {
		this.jobCost=jobCost;
	}
	
	private String jobStartClass = " ";
	
	public String getJobStartClass() {
		return this.jobStartClass;
	}
	
	public void setJobStartClass(String jobStartClass) {
		this.jobStartClass=jobStartClass;
	}
	
	private String jobStartMethod = " ";
	
	public String getJobStartMethod() {
		return this.jobStartMethod;
	}
	
	public void setJobStartMethod(String jobStartMethod) {
		this.jobStartMethod=jobStartMethod;
	}
	
	private String jobStartFile = " ";
	
	public String getJobStartFile() {
		return this.jobStartFile;
	}
	
	public void setJobStartFile(String jobStartFile) {
		this.jobStartFile=jobStartFile;
	}
	
	/**
	 * A String field even though it carries a line number, matching its untyped column.
	 */
	private String jobStartLine = " ";
	
	public String getJobStartLine() {
		return this.jobStartLine;
	}
	
	public void setJobStartLine(String jobStartLine) {
		this.jobStartLine=jobStartLine;
	}
	
	private String jobEndClass = " ";
	
	public String getJobEndClass() {
		return this.jobEndClass;
	}
	
	public void setJobEndClass(String jobEndClass) {
		this.jobEndClass=jobEndClass;
	}
	
	private String jobEndMethod = " ";
	
	public String getJobEndMethod() {
		return this.jobEndMethod;
	}
	
	public void setJobEndMethod(String jobEndMethod) {
		this.jobEndMethod=jobEndMethod;
	}
	
	private String jobEndFile = " ";
	
	public String getJobEndFile() {
		return this.jobEndFile;
	}
	
	public void setJobEndFile(String jobEndFile) {
		this.jobEndFile=jobEndFile;
	}
	
	private String jobEndLine = " ";
	
	public String getJobEndLine() {
		return this.jobEndLine;
	}
	
	public void setJobEndLine(String jobEndLine) {
		this.jobEndLine=jobEndLine;
	}
	
	private String jobInfo = " ";
	
	public String getJobInfo() {
		return this.jobInfo;
	}
	
	public void setJobInfo(String jobInfo) {
		this.jobInfo=jobInfo;
	}
	
	private String jobLeaf = " ";
	
	public String getJobLeaf() {
		return this.jobLeaf;
	}
	
	public void setJobLeaf(String jobLeaf) {
		this.jobLeaf=jobLeaf;
	}
	
	private String jobOk = " ";
	
	public String getJobOk() {
		return this.jobOk;
	}
	
	public void setJobOk(String jobOk) {
		this.jobOk=jobOk;
	}
	
	private String jobError = " ";
	
	public String getJobError() {
		return this.jobError;
	}
	
	public void setJobError(String jobError) {
		this.jobError=jobError;
	}
	
	/**
	 * Calls map.get on every key, so a null map throws NullPointerException before any field
	 * changes. Each value goes through StringUtils.toString and is then passed, together with the
	 * field's current value, to defaultIfEmpty for text fields or NumberUtils.toInteger or toLong
	 * for numeric fields. For example, a map holding only "jobId" passes the present value of
	 * every other field as the fallback, such as " " for clusterId and 0 for monitorSeq. The
	 * setters run in declaration order, and each fallback is read just before its own setter, so
	 * the order has no cross-field effect.
	 */
	public void fromMap(Map map) {
		setClusterId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("clusterId")), clusterId));
		setAppId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("appId")), appId));
		setIpAddress(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("ipAddress")), ipAddress));
		setUserName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userName")), userName));
		setLocale(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("locale")), locale));
		// Integer-backed keys use NumberUtils.toInteger with the current Integer as the fallback.
		setMonitorSeq(NumberUtils.toInteger(StringUtils.toString(map.get("monitorSeq")), monitorSeq));
		// Long-backed fields use NumberUtils.toLong with the current Long as the fallback.
		setDiagnoseId(NumberUtils.toLong(StringUtils.toString(map.get("diagnoseId")), diagnoseId));
		setSessionId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sessionId")), sessionId));
		setThreadId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("threadId")), threadId));
		setJobId(NumberUtils.toInteger(StringUtils.toString(map.get("jobId")), jobId));
		setJobParentId(NumberUtils.toInteger(StringUtils.toString(map.get("jobParentId")), jobParentId));
		setJobContext(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobContext")), jobContext));
		setJobType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobType")), jobType));
		setJobStartTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobStartTime")), jobStartTime));
		setJobEndTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobEndTime")), jobEndTime));
		// jobCost is the other Long-backed field and is converted the same way as diagnoseId.
		setJobCost(NumberUtils.toLong(StringUtils.toString(map.get("jobCost")), jobCost));
		setJobStartClass(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobStartClass")), jobStartClass));
		setJobStartMethod(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobStartMethod")), jobStartMethod));
		setJobStartFile(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobStartFile")), jobStartFile));
		// jobStartLine is treated as text here, matching its String field, so no number conversion
		// is applied.
		setJobStartLine(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobStartLine")), jobStartLine));
		setJobEndClass(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobEndClass")), jobEndClass));
		setJobEndMethod(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobEndMethod")), jobEndMethod));
		setJobEndFile(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobEndFile")), jobEndFile));
		setJobEndLine(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobEndLine")), jobEndLine));
		setJobInfo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobInfo")), jobInfo));
		setJobLeaf(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobLeaf")), jobLeaf));
		setJobOk(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobOk")), jobOk));
		setJobError(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobError")), jobError));
	}
	
	/**
	 * Builds a new raw HashMap on every call and puts all the fields under their own names. Each
	 * value goes through StringUtils.toString together with the column metadata fetched from
	 * eiMetadata by that name, so the column for each key must have been registered in
	 * initMetaData. Nothing in this method checks that the values fit the registered field
	 * lengths.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("clusterId", StringUtils.toString(clusterId, eiMetadata.getMeta("clusterId")));
		map.put("appId", StringUtils.toString(appId, eiMetadata.getMeta("appId")));
		map.put("ipAddress", StringUtils.toString(ipAddress, eiMetadata.getMeta("ipAddress")));
		map.put("userName", StringUtils.toString(userName, eiMetadata.getMeta("userName")));
		map.put("locale", StringUtils.toString(locale, eiMetadata.getMeta("locale")));
		// Numeric fields are passed as their boxed Integer or Long objects, together with the
		// column whose type is "N".
		map.put("monitorSeq", StringUtils.toString(monitorSeq, eiMetadata.getMeta("monitorSeq")));
		map.put("diagnoseId", StringUtils.toString(diagnoseId, eiMetadata.getMeta("diagnoseId")));
		map.put("sessionId", StringUtils.toString(sessionId, eiMetadata.getMeta("sessionId")));
		map.put("threadId", StringUtils.toString(threadId, eiMetadata.getMeta("threadId")));
		map.put("jobId", StringUtils.toString(jobId, eiMetadata.getMeta("jobId")));
		map.put("jobParentId", StringUtils.toString(jobParentId, eiMetadata.getMeta("jobParentId")));
		map.put("jobContext", StringUtils.toString(jobContext, eiMetadata.getMeta("jobContext")));
		map.put("jobType", StringUtils.toString(jobType, eiMetadata.getMeta("jobType")));
		map.put("jobStartTime", StringUtils.toString(jobStartTime, eiMetadata.getMeta("jobStartTime")));
		map.put("jobEndTime", StringUtils.toString(jobEndTime, eiMetadata.getMeta("jobEndTime")));
		// jobCost goes out through the same call as the text fields, with its "N" column metadata.
		map.put("jobCost", StringUtils.toString(jobCost, eiMetadata.getMeta("jobCost")));
		map.put("jobStartClass", StringUtils.toString(jobStartClass, eiMetadata.getMeta("jobStartClass")));
		map.put("jobStartMethod", StringUtils.toString(jobStartMethod, eiMetadata.getMeta("jobStartMethod")));
		map.put("jobStartFile", StringUtils.toString(jobStartFile, eiMetadata.getMeta("jobStartFile")));
		map.put("jobStartLine", StringUtils.toString(jobStartLine, eiMetadata.getMeta("jobStartLine")));
		map.put("jobEndClass", StringUtils.toString(jobEndClass, eiMetadata.getMeta("jobEndClass")));
		map.put("jobEndMethod", StringUtils.toString(jobEndMethod, eiMetadata.getMeta("jobEndMethod")));
		map.put("jobEndFile", StringUtils.toString(jobEndFile, eiMetadata.getMeta("jobEndFile")));
		map.put("jobEndLine", StringUtils.toString(jobEndLine, eiMetadata.getMeta("jobEndLine")));
		map.put("jobInfo", StringUtils.toString(jobInfo, eiMetadata.getMeta("jobInfo")));
		map.put("jobLeaf", StringUtils.toString(jobLeaf, eiMetadata.getMeta("jobLeaf")));
		map.put("jobOk", StringUtils.toString(jobOk, eiMetadata.getMeta("jobOk")));
		// jobError is the last column, and the map is returned with an entry for each field.
		map.put("jobError", StringUtils.toString(jobError, eiMetadata.getMeta("jobError")));
		return map;
	}
	
}
