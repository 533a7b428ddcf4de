/*
 * Holds one record whose column descriptions label it as a remote sub-process call: the remote
 * instance id, the target system and its URL, the remote process definition id, name and display
 * name, the local calling process instance id and an activity instance id, plus the audit columns.
 * As in Tewwf06, the constructor registers one descriptor per field in the inherited eiMetadata
 * before any conversion runs. fromMap copies values in from a column-name map with the current
 * values as defaults, and toMap writes every field back out as a string under the same names.
 * Unlike Tewwf06, every incoming value is converted with StringUtils.toString instead of being
 * cast.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tewwf07 extends DaoEPBase {

	/**
	 * Registers thirteen columns in the same order as the fields. uuid, localProcinstId and
	 * actInstId are type N with scale 0. uuid and localProcinstId have length 20, while actInstId
	 * is registered with length 0. No column is flagged as primary key, unlike the three in
	 * Tewwf06.
	 */
	public void initMetaData() {

		EiColumn eiColumn = new EiColumn("uuid");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("远程子流程实例 ID");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("target");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("远程系统标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("targetUrl");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("远程系统标识URL");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("procDefId");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("远程子流程定义ID");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("procDefName");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("远程子流程定义名称");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("procDefDisplayname");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("远程子流程定义显示名称");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("localProcinstId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("本地调用主流程实例ID");
		eiMetadata.addMeta(eiColumn);
		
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
		
		// actInstId is added after archiveFlag, so it is the last descriptor here and the last key
		// written by toMap.
		eiColumn = new EiColumn("actInstId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(0);
		eiColumn.setDescName("活动实例ID");
		eiMetadata.addMeta(eiColumn);
	}

	/**
	 * Registering the metadata per instance means the getMeta lookups in toMap find every column
	 * name as soon as the object exists.
	 */
	public Tewwf07() {
		initMetaData();
	}

	/**
	 * Numeric ids start at 0 and text fields at a single space rather than null. fromMap hands
	 * these values back as defaults on a fresh instance.
	 */
	private Long		uuid					= new Long(0);									// 远程子流程实例ID
	private String		target					= " ";											// 远程系统标识
	private String		targetUrl				= " ";											// 远程系统标识URL
	private String		procDefId				= " ";											// 远程子流程定义ID
	private String		procDefName				= " ";											// 远程子流程定义名称
	private String		procDefDisplayname		= " ";											// 远程子流程定义显示名称
	private Long		localProcinstId			= new Long(0);									// 本地调用主流程实例ID
	private String		recCreator				= " ";											// 记录创建责任者
	/**
	 * The time fields are typed Object and their setters accept any object. However, fromMap only
	 * ever passes them a String-typed value.
	 */
	private Object		recCreateTime			= " ";											// 记录创建时刻
	private String		recRevisor				= " ";											// 记录修改责任者
	private Object		recReviseTime			= " ";											// 记录修改时刻
	private String		archiveFlag				= " ";											// 归档标记
	private Long        actInstId               = new Long(0);                                  //活动实例ID

	/**
	 * @return uuid
	 */
	public Long getUuid() {
		return uuid;
	}

	/**
	 * @param uuid
	 */
	public void setUuid(final Long uuid) {
		this.uuid = uuid;
	}
	
	/**
	 * @return target
	 */
	public String getTarget() {
		return target;
	}

	/**
	 * @param target
	 */
	public void setTarget(final String target) {
		this.target = target;
	}
	
	/**
	 * @return targetUrl
	 */
	public String getTargetUrl() {
		return targetUrl;
	}

	/**
	 * @param targetUrl
	 */
	public void setTargetUrl(final String targetUrl) {
		this.targetUrl = targetUrl;
	}
	
	/**
	 * @return procDefId
	 */
	public String getProcDefId() {
		return procDefId;
	}

	/**
	 * @param procDefId
	 */
	public void setProcDefId(final String procDefId) {
		this.procDefId = procDefId;
	}
	
	/**
	 * @return procDefName
	 */
	public String getProcDefName() {
		return procDefName;
	}

	/**
	 * @param procDefName
	 */
	public void setProcDefName(final String procDefName) {
		this.procDefName = procDefName;
	}
	
	/**
	 * @return procDefDisplayname
	 */
	public String getProcDefDisplayname() {
		return procDefDisplayname;
	}

	/**
	 * @param procDefDisplayname
	 */
	public void setProcDefDisplayname(final String procDefDisplayname) {
		this.procDefDisplayname = procDefDisplayname;
	}
	
	/**
	 * @return localProcinstId
	 */
	public Long getLocalProcinstId() {
		return localProcinstId;
	}

	/**
	 * @param localProcinstId
	 */
	public void setLocalProcinstId(final Long localProcinstId) {
		this.localProcinstId = localProcinstId;
	}

	/**
	 * @return recCreator
	 */
	public String getRecCreator() {
		return recCreator;
	}

	/**
	 * @param recCreator
	 */
	public void setRecCreator(final String recCreator) {
		this.recCreator = recCreator;
	}

	/**
	 * @return recCreateTime
	 */
	public Object getRecCreateTime() {
		return recCreateTime;
	}

	/**
	 * @param recCreateTime
	 */
	public void setRecCreateTime(final Object recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	/**
	 * @return recRevisor
	 */
	public String getRecRevisor() {
		return recRevisor;
	}

	/**
	 * @param recRevisor
	 */
	public void setRecRevisor(final String recRevisor) {
		this.recRevisor = recRevisor;
	}

	/**
	 * @return recReviseTime
	 */
	public Object getRecReviseTime() {
		return recReviseTime;
	}

	/**
	 * @param recReviseTime
	 */
	public void setRecReviseTime(final Object recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	/**
	 * @return archiveFlag
	 */
	public String getArchiveFlag() {
		return archiveFlag;
	}

	/**
	 * @param archiveFlag
	 */
	public void setArchiveFlag(final String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}
	
	/**
	 * @return actInstId
	 */
	public Long getActInstId() {
		return actInstId;
	}

	/**
	 * @param actInstId
	 */
	public void setActInstId(final Long actInstId) {
		this.actInstId = actInstId;
	}

	/**
	 * Every value, numeric or text, first passes through StringUtils.toString, so a non-String
	 * value in the map reaches that call instead of failing a cast. The three numeric ids are then
	 * parsed by NumberUtils.toLong with the current field as the default. For example, a fresh
	 * instance given a map without localProcinstId keeps 0, provided toLong returns its default
	 * for that input.
	 */
	@Override
	public void fromMap(Map map) {
		setUuid(NumberUtils.toLong(StringUtils.toString(map.get("uuid")), uuid));
		setTarget(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("target")), target));
		setTargetUrl(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("targetUrl")), targetUrl));
		setProcDefId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("procDefId")), procDefId));
		setProcDefName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("procDefName")), procDefName));
		setProcDefDisplayname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("procDefDisplayname")), procDefDisplayname));
		setLocalProcinstId(NumberUtils.toLong(StringUtils.toString(map.get("localProcinstId")), localProcinstId));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		// The creation time, like the revision time, is read from the map as a string.
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), StringUtils.toString(recCreateTime)));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		// The default argument is the current time value run through StringUtils.toString. After
		// fromMap, both time fields therefore hold String-typed values even if a setter had stored
		// another object before.
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), StringUtils.toString(recReviseTime)));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
		// actInstId is read last and parsed the same way as uuid and localProcinstId.
		setActInstId(NumberUtils.toLong(StringUtils.toString(map.get("actInstId")), actInstId));
	}

	/**
	 * Unlike Tewwf06.toMap, every column here is formatted by passing its whole EiColumn
	 * descriptor rather than separate length and scale values. Whatever formatting
	 * StringUtils.toString derives from a descriptor therefore applies alike to all thirteen
	 * columns.
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();
		map.put("uuid", StringUtils.toString(uuid, eiMetadata.getMeta("uuid")));
		map.put("target", StringUtils.toString(target, eiMetadata.getMeta("target")));
		map.put("targetUrl", StringUtils.toString(targetUrl, eiMetadata.getMeta("targetUrl")));
		map.put("procDefId", StringUtils.toString(procDefId, eiMetadata.getMeta("procDefId")));
		map.put("procDefName", StringUtils.toString(procDefName, eiMetadata.getMeta("procDefName")));
		map.put("procDefDisplayname", StringUtils.toString(procDefDisplayname, eiMetadata.getMeta("procDefDisplayname")));
		map.put("localProcinstId", StringUtils.toString(localProcinstId, eiMetadata.getMeta("localProcinstId")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		// actInstId goes out with the last descriptor registered in initMetaData, the one with
		// field length 0 and scale 0.
		map.put("actInstId", StringUtils.toString(actInstId, eiMetadata.getMeta("actInstId")));
		return map;
	}
}
