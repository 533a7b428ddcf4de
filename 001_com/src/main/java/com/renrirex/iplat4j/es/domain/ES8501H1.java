/*
 * Holds one record of twenty-two columns as a DaoEPBase entity: string fields for operator, user,
 * job, authorization, archive and record audit data, two Long identifiers, and internalCode as the
 * primary-key column. The constructor runs initMetaData, which registers a column description for
 * every field in the inherited eiMetadata. toMap later looks each column up there by name when it
 * turns a field into a map value. fromMap and toMap use the column names as their map keys, so a
 * column that is added or renamed must be changed in the field list, initMetaData, fromMap and
 * toMap together. Otherwise toMap will look up a column that was never registered.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ES8501H1 extends DaoEPBase {
	/**
	 * Every string field starts as a single space, not null or empty, and that is the value
	 * fromMap is given as the default for a field that has not been set yet.
	 */
	private String operateUser = " ";
	private String operateTime = " ";
	private String operateFlag = " ";
	private String userId = " ";
	private String jobId = " ";
	private String authLevel = " ";
	private String expireDate = " ";
	private String revisionJobId = " ";
	private String revisionUserName = " ";
	private String createUserName = " ";
	private String archiveFlag = " ";
	private String archiveTime = " ";
	private String createJobId = " ";
	private String recCreateTime = " ";
	private String recRevisor = " ";
	private String recCreator = " ";
	private String createDeptId = " ";
	private String createDeptName = " ";
	private String recReviseTime = " ";
	/**
	 * The two numeric identifiers start at zero; they are the only columns registered with type
	 * "N" and the only ones fromMap reads through NumberUtils.toLong.
	 */
	private Long documentid = new Long(0);
	private Long processinstanceid = new Long(0);
	/**
	 * Registered in initMetaData as the only primary-key column, with a field length of 36.
	 */
	private String internalCode = " ";

	/**
	 * Registers one EiColumn per field in eiMetadata, each with a field length and a description
	 * name. The column names here must match the map keys in fromMap and toMap character for
	 * character, because toMap fetches each column's metadata by that same string. Columns without
	 * a setType call keep whatever type EiColumn assigns by default.
	 */
	public void initMetaData() {
		EiColumn c = new EiColumn("operateUser");
		c.setFieldLength(10);
		c.setDescName("操作人");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("operateTime");
		c.setFieldLength(14);
		c.setDescName("操作时间");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("operateFlag");
		c.setFieldLength(2);
		c.setDescName("操作标记");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("userId");
		c.setFieldLength(10);
		c.setDescName("工号");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("jobId");
		c.setFieldLength(20);
		c.setDescName("岗位号");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("authLevel");
		c.setFieldLength(10);
		c.setDescName("授权层级");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("expireDate");
		c.setFieldLength(10);
		c.setDescName("到期日");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("revisionJobId");
		c.setFieldLength(10);
		c.setDescName("修订人岗号");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("revisionUserName");
		c.setFieldLength(20);
		c.setDescName("修订人姓名");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("createUserName");
		c.setFieldLength(30);
		c.setDescName("编制人姓名");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("archiveFlag");
		c.setFieldLength(2);
		c.setDescName("归档标记");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("archiveTime");
		c.setFieldLength(14);
		c.setDescName("归档时间戳");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("createJobId");
		c.setFieldLength(20);
		c.setDescName("创建人岗号");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("recCreateTime");
		c.setFieldLength(14);
		c.setDescName("记录创建时刻");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("recRevisor");
		c.setFieldLength(20);
		c.setDescName("记录修改责任者");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("recCreator");
		c.setFieldLength(20);
		c.setDescName("记录创建责任者");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("createDeptId");
		c.setFieldLength(10);
		c.setDescName("创建人部门代码");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("createDeptName");
		c.setFieldLength(100);
		c.setDescName("创建人部门名称");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("recReviseTime");
		c.setFieldLength(14);
		c.setDescName("记录修改时刻");
		this.eiMetadata.addMeta(c);
		// Marked numeric to match the Long field; processinstanceid below gets the same type with
		// length 20.
		c = new EiColumn("documentid");
		c.setType("N");
		c.setFieldLength(10);
		c.setDescName("文档编号");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("processinstanceid");
		c.setType("N");
		c.setFieldLength(20);
		c.setDescName("工作实例编号");
		this.eiMetadata.addMeta(c);
		// internalCode is the only column flagged with setPrimaryKey(true).
		c = new EiColumn("internalCode");
		c.setPrimaryKey(true);
		c.setFieldLength(36);
		c.setDescName("内码");
		this.eiMetadata.addMeta(c);
	}

	/**
	 * Registering the columns during construction ensures eiMetadata already holds every column
	 * before toMap or fromMap can be called on the new instance.
	 */
	public ES8501H1() {
		initMetaData();
	}

	/**
	 * The accessors below store and return values unchanged. They do no trimming, no null handling
	 * and no check against the lengths registered in initMetaData, so those limits are not
	 * enforced at this level.
	 */
	public String getOperateUser() {
		return this.operateUser;
	}

	public void setOperateUser(String operateUser) {
		this.operateUser = operateUser;
	}

	public String getOperateTime() {
		return this.operateTime;
	}

	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}

	public String getOperateFlag() {
		return this.operateFlag;
	}

	public void setOperateFlag(String operateFlag) {
		this.operateFlag = operateFlag;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getJobId() {
		return this.jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getAuthLevel() {
		return this.authLevel;
	}

	public void setAuthLevel(String authLevel) {
		this.authLevel = authLevel;
	}

	public String getExpireDate() {
		return this.expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getRevisionJobId() {
		return this.revisionJobId;
	}

	public void setRevisionJobId(String revisionJobId) {
		this.revisionJobId = revisionJobId;
	}

	public String getRevisionUserName() {
		return this.revisionUserName;
	}

	public void setRevisionUserName(String revisionUserName) {
		this.revisionUserName = revisionUserName;
	}

	public String getCreateUserName() {
		return this.createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public String getArchiveFlag() {
		return this.archiveFlag;
	}

	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	public String getArchiveTime() {
		return this.archiveTime;
	}

	public void setArchiveTime(String archiveTime) {
		this.archiveTime = archiveTime;
	}

	public String getCreateJobId() {
		return this.createJobId;
	}

	public void setCreateJobId(String createJobId) {
		this.createJobId = createJobId;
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

	public String getRecCreator() {
		return this.recCreator;
	}

	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	public String getCreateDeptId() {
		return this.createDeptId;
	}

	public void setCreateDeptId(String createDeptId) {
		this.createDeptId = createDeptId;
	}

	public String getCreateDeptName() {
		return this.createDeptName;
	}

	public void setCreateDeptName(String createDeptName) {
		this.createDeptName = createDeptName;
	}

	public String getRecReviseTime() {
		return this.recReviseTime;
	}

	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	public Long getDocumentid() {
		return this.documentid;
	}

	public void setDocumentid(Long documentid) {
		this.documentid = documentid;
	}

	public Long getProcessinstanceid() {
		return this.processinstanceid;
	}

	public void setProcessinstanceid(Long processinstanceid) {
		this.processinstanceid = processinstanceid;
	}

	public String getInternalCode() {
		return this.internalCode;
	}

	public void setInternalCode(String internalCode) {
		this.internalCode = internalCode;
	}

	/**
	 * Copies values from a map keyed by column name into the fields through the setters. Each
	 * entry is first converted by StringUtils.toString and then handed to defaultIfEmpty, with the
	 * field's current value as the default argument. On a fresh instance that default is a single
	 * space for text fields and 0 for the two Long fields.
	 */
	@Override
	public void fromMap(Map map) {
		setOperateUser(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("operateUser")), this.operateUser));
		setOperateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("operateTime")), this.operateTime));
		setOperateFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("operateFlag")), this.operateFlag));
		setUserId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userId")), this.userId));
		setJobId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobId")), this.jobId));
		setAuthLevel(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("authLevel")), this.authLevel));
		setExpireDate(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("expireDate")), this.expireDate));
		setRevisionJobId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("revisionJobId")), this.revisionJobId));
		setRevisionUserName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("revisionUserName")), this.revisionUserName));
		setCreateUserName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("createUserName")), this.createUserName));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), this.archiveFlag));
		setArchiveTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveTime")), this.archiveTime));
		setCreateJobId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("createJobId")), this.createJobId));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), this.recRevisor));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), this.recCreator));
		setCreateDeptId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("createDeptId")), this.createDeptId));
		setCreateDeptName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("createDeptName")), this.createDeptName));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), this.recReviseTime));
		// The two Long columns go through NumberUtils.toLong instead, again with the field's
		// current value as the default argument.
		setDocumentid(NumberUtils.toLong(StringUtils.toString(map.get("documentid")), this.documentid));
		setProcessinstanceid(NumberUtils.toLong(StringUtils.toString(map.get("processinstanceid")), this.processinstanceid));
		// Each setter writes only its own field, so the order of these calls does not affect the
		// result.
		setInternalCode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("internalCode")), this.internalCode));
	}

	/**
	 * Builds a new HashMap with one entry per registered column, keyed by the same names used in
	 * initMetaData. Each field is passed to StringUtils.toString together with its EiColumn from
	 * eiMetadata, so the conversion can use that column's metadata. The Long fields are passed as
	 * objects and are not converted to text beforehand.
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();
		map.put("operateUser", StringUtils.toString(this.operateUser, this.eiMetadata.getMeta("operateUser")));
		map.put("operateTime", StringUtils.toString(this.operateTime, this.eiMetadata.getMeta("operateTime")));
		map.put("operateFlag", StringUtils.toString(this.operateFlag, this.eiMetadata.getMeta("operateFlag")));
		map.put("userId", StringUtils.toString(this.userId, this.eiMetadata.getMeta("userId")));
		map.put("jobId", StringUtils.toString(this.jobId, this.eiMetadata.getMeta("jobId")));
		map.put("authLevel", StringUtils.toString(this.authLevel, this.eiMetadata.getMeta("authLevel")));
		map.put("expireDate", StringUtils.toString(this.expireDate, this.eiMetadata.getMeta("expireDate")));
		map.put("revisionJobId", StringUtils.toString(this.revisionJobId, this.eiMetadata.getMeta("revisionJobId")));
		map.put("revisionUserName", StringUtils.toString(this.revisionUserName, this.eiMetadata.getMeta("revisionUserName")));
		map.put("createUserName", StringUtils.toString(this.createUserName, this.eiMetadata.getMeta("createUserName")));
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, this.eiMetadata.getMeta("archiveFlag")));
		map.put("archiveTime", StringUtils.toString(this.archiveTime, this.eiMetadata.getMeta("archiveTime")));
		map.put("createJobId", StringUtils.toString(this.createJobId, this.eiMetadata.getMeta("createJobId")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, this.eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, this.eiMetadata.getMeta("recRevisor")));
		map.put("recCreator", StringUtils.toString(this.recCreator, this.eiMetadata.getMeta("recCreator")));
		map.put("createDeptId", StringUtils.toString(this.createDeptId, this.eiMetadata.getMeta("createDeptId")));
		map.put("createDeptName", StringUtils.toString(this.createDeptName, this.eiMetadata.getMeta("createDeptName")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, this.eiMetadata.getMeta("recReviseTime")));
		map.put("documentid", StringUtils.toString(this.documentid, this.eiMetadata.getMeta("documentid")));
		map.put("processinstanceid", StringUtils.toString(this.processinstanceid, this.eiMetadata.getMeta("processinstanceid")));
		map.put("internalCode", StringUtils.toString(this.internalCode, this.eiMetadata.getMeta("internalCode")));
		// A new map is created on each call, so a caller that changes it does not change this
		// object's fields.
		return map;
	}
}
