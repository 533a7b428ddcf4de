/*
 * Holds one record of twelve string columns on top of DaoEPBase: creator and reviser audit fields
 * with their times, an archive flag, project, service and method names, a message key and key
 * code, a client IP address and message text. The constructor registers each column's name, length
 * and Chinese description in the inherited eiMetadata. toMap later looks those entries up by the
 * same names when it turns fields into map values. fromMap goes the other way, reading the same
 * keys from a map and passing each field's current value as the fallback.
 */
package com.renrirex.iplat4j.common.el.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tel20 extends DaoEPBase {
	
	
	
	/**
	 * Every field starts as a single space rather than null, so a fresh object already holds a
	 * non-null value for each column, and fromMap hands these values over as fallbacks until
	 * something replaces them.
	 */
	private String recCreator = " ";

	private String recCreateTime = " ";

	private String recRevisor = " ";

	private String recReviseTime = " ";

	private String archiveFlag = " ";

	private String projectEname = " ";

	private String serviceEname = " ";

	private String methodEname = " ";

	private String msgKey = " ";

	private String msgKeyCode = " ";

	private String ipAddr = " ";

	private String msgInfo = " ";


	/**
	 * Builds one EiColumn per field, in field order, and adds it to eiMetadata. The names given
	 * here must match the keys toMap passes to getMeta, so renaming a field means changing both
	 * places. No column in this class is marked as a primary key.
	 */
	public void initMetaData() {
    	EiColumn recCreatorColumn = new EiColumn("recCreator");
		// Lengths are only declared on the metadata; the setters below store values of any length.
		recCreatorColumn.setFieldLength(256);
    	recCreatorColumn.setDescName("记录创建责任者");
    	eiMetadata.addMeta(recCreatorColumn);
    	
    	EiColumn recCreateTimeColumn = new EiColumn("recCreateTime");
		recCreateTimeColumn.setFieldLength(14);
    	recCreateTimeColumn.setDescName("记录创建时刻");
    	eiMetadata.addMeta(recCreateTimeColumn);
    	
    	EiColumn recRevisorColumn = new EiColumn("recRevisor");
		recRevisorColumn.setFieldLength(256);
    	recRevisorColumn.setDescName("记录修改责任者");
    	eiMetadata.addMeta(recRevisorColumn);
    	
    	EiColumn recReviseTimeColumn = new EiColumn("recReviseTime");
		recReviseTimeColumn.setFieldLength(14);
    	recReviseTimeColumn.setDescName("记录修改时刻");
    	eiMetadata.addMeta(recReviseTimeColumn);
    	
    	EiColumn archiveFlagColumn = new EiColumn("archiveFlag");
		archiveFlagColumn.setFieldLength(1);
    	archiveFlagColumn.setDescName("归档标记");
    	eiMetadata.addMeta(archiveFlagColumn);
    	
    	EiColumn projectEnameColumn = new EiColumn("projectEname");
		projectEnameColumn.setFieldLength(250);
    	projectEnameColumn.setDescName("项目英文名");
    	eiMetadata.addMeta(projectEnameColumn);
    	
    	EiColumn serviceEnameColumn = new EiColumn("serviceEname");
		serviceEnameColumn.setFieldLength(40);
    	serviceEnameColumn.setDescName("业务逻辑服务英文名");
    	eiMetadata.addMeta(serviceEnameColumn);
    	
    	EiColumn methodEnameColumn = new EiColumn("methodEname");
		methodEnameColumn.setFieldLength(18);
    	methodEnameColumn.setDescName("业务逻辑方法英文名");
    	eiMetadata.addMeta(methodEnameColumn);
    	
    	EiColumn msgKeyColumn = new EiColumn("msgKey");
		msgKeyColumn.setFieldLength(40);
    	msgKeyColumn.setDescName("记录的关键码");
    	eiMetadata.addMeta(msgKeyColumn);
    	
    	EiColumn msgKeyCodeColumn = new EiColumn("msgKeyCode");
		msgKeyCodeColumn.setFieldLength(10);
    	msgKeyCodeColumn.setDescName("记录关键代码编号");
    	eiMetadata.addMeta(msgKeyCodeColumn);
    	
    	EiColumn ipAddrColumn = new EiColumn("ipAddr");
		ipAddrColumn.setFieldLength(32);
    	ipAddrColumn.setDescName("客户端IP地址");
    	eiMetadata.addMeta(ipAddrColumn);
    	
    	EiColumn msgInfoColumn = new EiColumn("msgInfo");
		msgInfoColumn.setFieldLength(200);
    	msgInfoColumn.setDescName("记录信息内容");
    	eiMetadata.addMeta(msgInfoColumn);
    	
	}

	/**
	 * initMetaData runs after super() returns, so the column list is filled once per instance
	 * before any getter, fromMap or toMap call can consult it.
	 */
	public Tel20() {
		super();
		this.initMetaData();
	}
	

	public String getRecCreator(){
		return this.recCreator;
	}

	/**
	 * Setters store the argument unchanged, null included, with no trimming and no length check
	 * against the metadata.
	 */
	public void setRecCreator(String recCreator){
		this.recCreator = recCreator;
	}
	public String getRecCreateTime(){
		return this.recCreateTime;
	}

	public void setRecCreateTime(String recCreateTime){
		this.recCreateTime = recCreateTime;
	}
	public String getRecRevisor(){
		return this.recRevisor;
	}

	public void setRecRevisor(String recRevisor){
		this.recRevisor = recRevisor;
	}
	public String getRecReviseTime(){
		return this.recReviseTime;
	}

	public void setRecReviseTime(String recReviseTime){
		this.recReviseTime = recReviseTime;
	}
	public String getArchiveFlag(){
		return this.archiveFlag;
	}

	public void setArchiveFlag(String archiveFlag){
		this.archiveFlag = archiveFlag;
	}
	public String getProjectEname(){
		return this.projectEname;
	}

	public void setProjectEname(String projectEname){
		this.projectEname = projectEname;
	}
	public String getServiceEname(){
		return this.serviceEname;
	}

	public void setServiceEname(String serviceEname){
		this.serviceEname = serviceEname;
	}
	public String getMethodEname(){
		return this.methodEname;
	}

	public void setMethodEname(String methodEname){
		this.methodEname = methodEname;
	}
	public String getMsgKey(){
		return this.msgKey;
	}

	public void setMsgKey(String msgKey){
		this.msgKey = msgKey;
	}
	public String getMsgKeyCode(){
		return this.msgKeyCode;
	}

	public void setMsgKeyCode(String msgKeyCode){
		this.msgKeyCode = msgKeyCode;
	}
	public String getIpAddr(){
		return this.ipAddr;
	}

	public void setIpAddr(String ipAddr){
		this.ipAddr = ipAddr;
	}
	public String getMsgInfo(){
		return this.msgInfo;
	}

	public void setMsgInfo(String msgInfo){
		this.msgInfo = msgInfo;
	}

	/**
	 * For each of the twelve keys, the map value goes through StringUtils.toString and then
	 * StringUtils.defaultIfEmpty, with the field's current value as the default. The fallback is
	 * therefore whatever the object held before the call, for example the single-space initial
	 * value on a fresh instance. A null map throws NullPointerException at the first get, before
	 * any field changes.
	 */
	@Override
	public void fromMap(Map map) {
		
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")),this.recCreator));
		
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")),this.recCreateTime));
		
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")),this.recRevisor));
		
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")),this.recReviseTime));
		
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")),this.archiveFlag));
		
		setProjectEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectEname")),this.projectEname));
		
		setServiceEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("serviceEname")),this.serviceEname));
		
		setMethodEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("methodEname")),this.methodEname));
		
		setMsgKey(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("msgKey")),this.msgKey));
		
		setMsgKeyCode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("msgKeyCode")),this.msgKeyCode));
		
		setIpAddr(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("ipAddr")),this.ipAddr));
		
		setMsgInfo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("msgInfo")),this.msgInfo));
		
	}


	/**
	 * Returns a new HashMap on every call, with one entry per field keyed by the field name. Each
	 * value is produced by StringUtils.toString from the field plus the EiColumn registered under
	 * the same name, so the metadata from initMetaData takes part in the conversion. Putting into
	 * the returned map does not change this object's fields.
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();
		
		map.put("recCreator", StringUtils.toString(this.recCreator,this.eiMetadata.getMeta("recCreator")));
		
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime,this.eiMetadata.getMeta("recCreateTime")));
		
		map.put("recRevisor", StringUtils.toString(this.recRevisor,this.eiMetadata.getMeta("recRevisor")));
		
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime,this.eiMetadata.getMeta("recReviseTime")));
		
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag,this.eiMetadata.getMeta("archiveFlag")));
		
		map.put("projectEname", StringUtils.toString(this.projectEname,this.eiMetadata.getMeta("projectEname")));
		
		map.put("serviceEname", StringUtils.toString(this.serviceEname,this.eiMetadata.getMeta("serviceEname")));
		
		map.put("methodEname", StringUtils.toString(this.methodEname,this.eiMetadata.getMeta("methodEname")));
		
		map.put("msgKey", StringUtils.toString(this.msgKey,this.eiMetadata.getMeta("msgKey")));
		
		map.put("msgKeyCode", StringUtils.toString(this.msgKeyCode,this.eiMetadata.getMeta("msgKeyCode")));
		
		map.put("ipAddr", StringUtils.toString(this.ipAddr,this.eiMetadata.getMeta("ipAddr")));
		
		map.put("msgInfo", StringUtils.toString(this.msgInfo,this.eiMetadata.getMeta("msgInfo")));
		
		return map;
	}
}
