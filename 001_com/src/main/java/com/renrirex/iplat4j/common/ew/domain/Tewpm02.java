/*
 * Holds one record of nine columns, two of them whole numbers and the rest text, and converts it
 * to and from a string-keyed map. The constructor gives every field a placeholder, zero for the
 * two Long columns and a single space for the strings, then registers column metadata on the
 * inherited eiMetadata. fromMap first turns each raw map value into text with
 * StringUtils.toString. It then parses the two numeric columns with NumberUtils.toLong and passes
 * the rest through defaultIfEmpty, each with the current value as fallback. toMap formats each
 * field against its registered column.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tewpm02  extends DaoEPBase{
	
	private Long projectRequirmentUpdateId; /** 项目升级需求请求ID */ 
	private String projectRespPerson; /** 项目升级负责人 */ 
	private Long projectDevelopEstimateamount; /** 项目升级开发量估算 */ 
	private String projectImpactOnsystems; /** 项目升级对相关系统影响 */ 
	private String projectImpactOnothers; /** 项目升级其它影响 */ 
	private String projectRespContact; /** 项目升级负责人联系方式 */ 
	private String projectPlatOpinion; /** 项目升级平台组意见 */ 
	private String projectId; /** 项目编号 */ 
	private String processInsId; /** 流程实例ID */ 

	public Tewpm02 () {
		projectRequirmentUpdateId = new Long(0);
		projectRespPerson = " ";
		projectDevelopEstimateamount = new Long(0);
		projectImpactOnsystems = " ";
		projectImpactOnothers = " ";
		projectRespContact = " ";
		projectPlatOpinion = " ";
		projectId = " ";
		processInsId = " ";
		
		// Metadata must be registered before toMap runs, since toMap calls getMeta for all nine
		// column names.
		this.initMetaData();
	}
	public void initMetaData() {
		EiColumn col = null;
		col = new EiColumn("projectRequirmentUpdateId");
		// The request id is both the primary key and numeric, with at most 10 digits and scale 0;
		// the estimate column below shares that type and size.
		col.setPrimaryKey(true);
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(10);
		col.setDescName("项目升级需求请求ID");
		eiMetadata.addMeta(col);
		col = new EiColumn("projectRespPerson");
		col.setFieldLength(50);
		col.setDescName("项目升级负责人");
		eiMetadata.addMeta(col);
		col = new EiColumn("projectDevelopEstimateamount");
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(10);
		col.setDescName("项目升级开发量估算");
		eiMetadata.addMeta(col);
		col = new EiColumn("projectImpactOnsystems");
		col.setFieldLength(1000);
		col.setDescName("项目升级对相关系统影响");
		eiMetadata.addMeta(col);
		col = new EiColumn("projectImpactOnothers");
		col.setFieldLength(1000);
		col.setDescName("项目升级其它影响");
		eiMetadata.addMeta(col);
		col = new EiColumn("projectRespContact");
		col.setFieldLength(50);
		col.setDescName("项目升级负责人联系方式");
		eiMetadata.addMeta(col);
		col = new EiColumn("projectPlatOpinion");
		col.setFieldLength(1000);
		col.setDescName("项目升级平台组意见");
		eiMetadata.addMeta(col);
		// projectId has the same name and 20-character length as the primary key column in
		// Tewpm01.
		col = new EiColumn("projectId");
		col.setFieldLength(20);
		col.setDescName("项目编号");
		eiMetadata.addMeta(col);
		col = new EiColumn("processInsId");
		col.setFieldLength(20);
		// The description is a single space, the same placeholder the constructor puts in the
		// string fields.
		col.setDescName(" ");
		eiMetadata.addMeta(col);
	}
	public Long getProjectRequirmentUpdateId() {
		return projectRequirmentUpdateId;
	}
	/**
	 * This takes a boxed Long, so null can be stored; toMap then passes that null on to
	 * StringUtils.toString.
	 */
	public void setProjectRequirmentUpdateId(Long projectRequirmentUpdateId) {
		this.projectRequirmentUpdateId = projectRequirmentUpdateId;
	}
	public String getProjectRespPerson() {
		return projectRespPerson;
	}
	public void setProjectRespPerson(String projectRespPerson) {
		this.projectRespPerson = projectRespPerson;
	}
	public Long getProjectDevelopEstimateamount() {
		return projectDevelopEstimateamount;
	}
	public void setProjectDevelopEstimateamount(Long projectDevelopEstimateamount) {
		this.projectDevelopEstimateamount = projectDevelopEstimateamount;
	}
	public String getProjectImpactOnsystems() {
		return projectImpactOnsystems;
	}
	public void setProjectImpactOnsystems(String projectImpactOnsystems) {
		this.projectImpactOnsystems = projectImpactOnsystems;
	}
	public String getProjectImpactOnothers() {
		return projectImpactOnothers;
	}
	public void setProjectImpactOnothers(String projectImpactOnothers) {
		this.projectImpactOnothers = projectImpactOnothers;
	}
	public String getProjectRespContact() {
		return projectRespContact;
	}
	public void setProjectRespContact(String projectRespContact) {
		this.projectRespContact = projectRespContact;
	}
	public String getProjectPlatOpinion() {
		return projectPlatOpinion;
	}
	public void setProjectPlatOpinion(String projectPlatOpinion) {
		this.projectPlatOpinion = projectPlatOpinion;
	}
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public String getProcessInsId() {
		return processInsId;
	}
	public void setProcessInsId(String processInsId) {
		this.processInsId = processInsId;
	}
	/**
	 * Only the two numeric columns are parsed as Long. For example, "15" under
	 * "projectDevelopEstimateamount" goes through StringUtils.toString and then
	 * NumberUtils.toLong, with the current value, 0 on a fresh object, as the default. No cast to
	 * String is made, so a Long or Integer in the map raises no ClassCastException at this point.
	 */
	public void fromMap(Map map) {
		this.setProjectRequirmentUpdateId(NumberUtils.toLong(StringUtils.toString(map.get("projectRequirmentUpdateId")), this.projectRequirmentUpdateId));
		this.setProjectRespPerson(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectRespPerson")), this.projectRespPerson));
		this.setProjectDevelopEstimateamount(NumberUtils.toLong(StringUtils.toString(map.get("projectDevelopEstimateamount")), this.projectDevelopEstimateamount));
		this.setProjectImpactOnsystems(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectImpactOnsystems")), this.projectImpactOnsystems));
		this.setProjectImpactOnothers(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectImpactOnothers")), this.projectImpactOnothers));
		this.setProjectRespContact(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectRespContact")), this.projectRespContact));
		this.setProjectPlatOpinion(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectPlatOpinion")), this.projectPlatOpinion));
		this.setProjectId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectId")), this.projectId));
		this.setProcessInsId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("processInsId")), this.processInsId));
	}
	/**
	 * Every call builds a new HashMap with the nine keys that fromMap reads. Each value is
	 * formatted with its column metadata object rather than with separate length and scale
	 * arguments.
	 */
	public Map toMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		
		map.put("projectRequirmentUpdateId", StringUtils.toString(this.projectRequirmentUpdateId,eiMetadata.getMeta("projectRequirmentUpdateId")));
		map.put("projectRespPerson", StringUtils.toString(this.projectRespPerson,eiMetadata.getMeta("projectRespPerson")));
		map.put("projectDevelopEstimateamount", StringUtils.toString(this.projectDevelopEstimateamount,eiMetadata.getMeta("projectDevelopEstimateamount")));
		map.put("projectImpactOnsystems", StringUtils.toString(this.projectImpactOnsystems,eiMetadata.getMeta("projectImpactOnsystems")));
		map.put("projectImpactOnothers", StringUtils.toString(this.projectImpactOnothers,eiMetadata.getMeta("projectImpactOnothers")));
		map.put("projectRespContact", StringUtils.toString(this.projectRespContact,eiMetadata.getMeta("projectRespContact")));
		map.put("projectPlatOpinion", StringUtils.toString(this.projectPlatOpinion,eiMetadata.getMeta("projectPlatOpinion")));
		map.put("projectId", StringUtils.toString(this.projectId,eiMetadata.getMeta("projectId")));
		map.put("processInsId", StringUtils.toString(this.processInsId,eiMetadata.getMeta("processInsId")));
		return map;
	}

}
