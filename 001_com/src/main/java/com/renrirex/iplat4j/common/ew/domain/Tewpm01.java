/*
 * Holds one record of eight text columns and converts it to and from a string-keyed map, like the
 * Tewdm classes but with every column a string. The constructor sets each field to a single space
 * and then calls initMetaData, which registers the columns on the inherited eiMetadata and marks
 * projectId as the primary key. fromMap and toMap both work through the column names registered
 * there. toMap hands each column's whole metadata object to StringUtils.toString instead of
 * separate length and scale arguments.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tewpm01  extends DaoEPBase{
	
	private String projectId; /** 项目编号 */ 
	private String projectEname; /** 项目英文名 */ 
	private String projectCname; /** 项目中文名 */ 
	private String projectManager; /** 项目经理 */ 
	private String projectDepart; /** 主管部门 */ 
	private String projectContactName; /** 联系人 */ 
	private String projectContactType; /** 联系方式 */ 
	private String projectCurrentVersion; /** 项目当前版本 */ 

	public Tewpm01 () {
		projectId = " ";
		projectEname = " ";
		projectCname = " ";
		projectManager = " ";
		projectDepart = " ";
		projectContactName = " ";
		projectContactType = " ";
		projectCurrentVersion = " ";
		
		// This must stay after the field defaults and before any use of toMap, which fetches each
		// column's metadata by name from eiMetadata.
		this.initMetaData();
	}
	public void initMetaData() {
		EiColumn col = null;
		col = new EiColumn("projectId");
		// projectId is the only column here flagged as primary key; the other seven leave the flag
		// unset.
		col.setPrimaryKey(true);
		// Lengths vary by column (20, 50 or 100), and toMap formats each value against these
		// registered columns.
		col.setFieldLength(20);
		col.setDescName("项目编号");
		eiMetadata.addMeta(col);
		col = new EiColumn("projectEname");
		col.setFieldLength(50);
		col.setDescName("项目英文名");
		eiMetadata.addMeta(col);
		col = new EiColumn("projectCname");
		col.setFieldLength(50);
		col.setDescName("项目中文名");
		eiMetadata.addMeta(col);
		col = new EiColumn("projectManager");
		col.setFieldLength(50);
		col.setDescName("项目经理");
		eiMetadata.addMeta(col);
		col = new EiColumn("projectDepart");
		col.setFieldLength(50);
		col.setDescName("主管部门");
		eiMetadata.addMeta(col);
		col = new EiColumn("projectContactName");
		col.setFieldLength(50);
		col.setDescName("联系人");
		eiMetadata.addMeta(col);
		col = new EiColumn("projectContactType");
		col.setFieldLength(100);
		col.setDescName("联系方式");
		eiMetadata.addMeta(col);
		col = new EiColumn("projectCurrentVersion");
		col.setFieldLength(20);
		col.setDescName("项目当前版本");
		eiMetadata.addMeta(col);
	}
	public String getProjectId() {
		return projectId;
	}
	/**
	 * Setters store the argument as given, null included, with no check against the registered
	 * field lengths.
	 */
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public String getProjectEname() {
		return projectEname;
	}
	public void setProjectEname(String projectEname) {
		this.projectEname = projectEname;
	}
	public String getProjectCname() {
		return projectCname;
	}
	public void setProjectCname(String projectCname) {
		this.projectCname = projectCname;
	}
	public String getProjectManager() {
		return projectManager;
	}
	public void setProjectManager(String projectManager) {
		this.projectManager = projectManager;
	}
	public String getProjectDepart() {
		return projectDepart;
	}
	public void setProjectDepart(String projectDepart) {
		this.projectDepart = projectDepart;
	}
	public String getProjectContactName() {
		return projectContactName;
	}
	public void setProjectContactName(String projectContactName) {
		this.projectContactName = projectContactName;
	}
	public String getProjectContactType() {
		return projectContactType;
	}
	public void setProjectContactType(String projectContactType) {
		this.projectContactType = projectContactType;
	}
	public String getProjectCurrentVersion() {
		return projectCurrentVersion;
	}
	public void setProjectCurrentVersion(String projectCurrentVersion) {
		this.projectCurrentVersion = projectCurrentVersion;
	}
	/**
	 * Unlike the Tewdm classes, each raw value first goes through StringUtils.toString, with no
	 * cast, so a number stored in the map raises no ClassCastException here. Each setter then
	 * receives defaultIfEmpty of that text, with the field's current value as the default. So for
	 * a map holding only "projectManager", the other seven calls still run with their existing
	 * values as defaults.
	 */
	public void fromMap(Map map) {
		this.setProjectId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectId")), this.projectId));
		this.setProjectEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectEname")), this.projectEname));
		this.setProjectCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectCname")), this.projectCname));
		this.setProjectManager(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectManager")), this.projectManager));
		this.setProjectDepart(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectDepart")), this.projectDepart));
		this.setProjectContactName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectContactName")), this.projectContactName));
		this.setProjectContactType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectContactType")), this.projectContactType));
		this.setProjectCurrentVersion(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectCurrentVersion")), this.projectCurrentVersion));
	}
	/**
	 * A fresh HashMap is built on each call, keyed by the same eight names fromMap reads, so later
	 * changes to the returned map do not reach this object's fields.
	 */
	public Map toMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		
		map.put("projectId", StringUtils.toString(this.projectId,eiMetadata.getMeta("projectId")));
		map.put("projectEname", StringUtils.toString(this.projectEname,eiMetadata.getMeta("projectEname")));
		map.put("projectCname", StringUtils.toString(this.projectCname,eiMetadata.getMeta("projectCname")));
		map.put("projectManager", StringUtils.toString(this.projectManager,eiMetadata.getMeta("projectManager")));
		map.put("projectDepart", StringUtils.toString(this.projectDepart,eiMetadata.getMeta("projectDepart")));
		map.put("projectContactName", StringUtils.toString(this.projectContactName,eiMetadata.getMeta("projectContactName")));
		map.put("projectContactType", StringUtils.toString(this.projectContactType,eiMetadata.getMeta("projectContactType")));
		map.put("projectCurrentVersion", StringUtils.toString(this.projectCurrentVersion,eiMetadata.getMeta("projectCurrentVersion")));
		return map;
	}

}
