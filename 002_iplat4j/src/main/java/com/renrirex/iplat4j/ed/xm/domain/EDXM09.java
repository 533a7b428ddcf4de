/*
 * Holds one host record as plain string fields: the machine's identity, partition names, address,
 * port, context path and environment, plus who created or revised the record, when, and an archive
 * flag. The constructor registers one metadata column per field on the inherited eiMetadata, and
 * toMap later looks each column up by the same name. fromMap copies values in key by key, keeping
 * the current value wherever the incoming one is empty. toMap writes every field back out,
 * formatted through its column. Field names, column names and map keys must stay identical across
 * the field list, initMetaData, fromMap and toMap.
 */
package com.renrirex.iplat4j.ed.xm.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EDXM09 extends DaoEPBase {
	/**
	 * Marked as the primary key in initMetaData; it stays a single space until set, and fromMap
	 * keeps that when the map has no value for it.
	 */
	private String machineId = " ";             // 主机标识
	private String machineName = " ";	    	// 主机名称
	/**
	 * Unlike most fields, these two partition names start empty rather than as a single space.
	 */
	private String cmptEname = "";                //分区英文名
	private String cmptCname = "";                //分区中文名
	private String machineHost = " ";	        // 主机地址
	private String port = " ";	            	// 端口
	private String contextPath = " ";	        // 上下文
	/**
	 * Declared here but registered last in initMetaData, where its description is shorter than
	 * this comment.
	 */
	private String projectEnv = " ";	            //项目使用环境
	private String recCreator = " ";	        // 创建人
	private String recCreateTime = " ";	    	// 创建时间
	private String recRevisor = " ";	    	// 修改人
	private String recReviseTime = " ";	    	// 修改时间
	/**
	 * Starts as "0" and is registered as a one-character column.
	 */
	private String archiveFlag = "0";	    	// 归档标记

	public EDXM09() {
		// Metadata must exist before toMap runs, because toMap fetches each field's column by name
		// from eiMetadata.
		this.initMetaData();
	}

	/**
	 * Registers the 13 columns, each named exactly like its field and map key. The lengths are
	 * per-column limits, for example 50 for host and port and 17 for the two timestamps.
	 */
	public void initMetaData() {
		
		EiColumn col = new EiColumn("machineId");
		// Only machineId is flagged as a key column; every other column is registered without that
		// flag.
		col.setPrimaryKey(true);
		col.setFieldLength(50);
		col.setDescName("主机标识");
		this.eiMetadata.addMeta(col);

		col = new EiColumn("machineName");
		col.setFieldLength(50);
		col.setDescName("主机名称");
		this.eiMetadata.addMeta(col);

		col = new EiColumn("cmptEname");
		col.setFieldLength(20);
		col.setDescName("分区英文名");
		this.eiMetadata.addMeta(col);

		col = new EiColumn("cmptCname");
		col.setFieldLength(200);
		col.setDescName("分区中文名");
		this.eiMetadata.addMeta(col);

		col = new EiColumn("machineHost");
		col.setFieldLength(50);
		col.setDescName("主机地址");
		this.eiMetadata.addMeta(col);

		col = new EiColumn("port");
		col.setFieldLength(50);
		col.setDescName("端口");
		this.eiMetadata.addMeta(col);

		col = new EiColumn("contextPath");
		col.setFieldLength(200);
		col.setDescName("上下文");
		this.eiMetadata.addMeta(col);

		col = new EiColumn("recCreator");
		col.setFieldLength(16);
		col.setDescName("创建人");
		this.eiMetadata.addMeta(col);

		col = new EiColumn("recCreateTime");
		col.setFieldLength(17);
		col.setDescName("创建时间");
		this.eiMetadata.addMeta(col);

		col = new EiColumn("recRevisor");
		col.setFieldLength(16);
		col.setDescName("修改人");
		this.eiMetadata.addMeta(col);

		col = new EiColumn("recReviseTime");
		col.setFieldLength(17);
		col.setDescName("修改时间");
		this.eiMetadata.addMeta(col);

		col = new EiColumn("archiveFlag");
		col.setFieldLength(1);
		col.setDescName("归档标记");
		this.eiMetadata.addMeta(col);

		// Added after archiveFlag, so the metadata order differs from the field declaration order.
		col = new EiColumn("projectEnv");
		col.setFieldLength(20);
		col.setDescName("环境");
		this.eiMetadata.addMeta(col);
	}

	/**
	 * Accessors assign and return the fields with no checks; fromMap routes every incoming value
	 * through these setters.
	 */
	public String getMachineName() {
		return machineName;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}


	public String getMachineId() {
		return machineId;
	}

	public void setMachineId(String machineId) {
		this.machineId = machineId;
	}

	public String getMachineHost() {
		return machineHost;
	}

	public void setMachineHost(String machineHost) {
		this.machineHost = machineHost;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getProjectEnv() {
		return projectEnv;
	}

	public void setProjectEnv(String projectEnv) {
		this.projectEnv = projectEnv;
	}

	public String getContextPath() {
		return contextPath;
	}

	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}

	public String getRecCreator() {
		return recCreator;
	}

	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	public String getRecCreateTime() {
		return recCreateTime;
	}

	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	public String getRecRevisor() {
		return recRevisor;
	}

	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	public String getRecReviseTime() {
		return recReviseTime;
	}

	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	public String getArchiveFlag() {
		return archiveFlag;
	}

	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	public String getCmptEname() {
		return cmptEname;
	}

	public void setCmptEname(String cmptEname) {
		this.cmptEname = cmptEname;
	}

	public String getCmptCname() {
		return cmptCname;
	}

	public void setCmptCname(String cmptCname) {
		this.cmptCname = cmptCname;
	}

	@Override
	public void fromMap(Map map) {
		this.setMachineId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("machineId")), machineId));
		this.setMachineName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("machineName")), machineName));
		this.setMachineHost(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("machineHost")), machineHost));
		this.setPort(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("port")), port));
		this.setContextPath(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("contextPath")), contextPath));
		this.setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		this.setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		this.setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		this.setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		this.setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
		this.setCmptEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("cmptEname")), cmptEname));
		this.setCmptCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("cmptCname")), cmptCname));
		this.setProjectEnv(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectEnv")), projectEnv));
	}

	@Override
	public Map toMap() {
		Map map = new HashMap();
		map.put("machineId", StringUtils.toString(this.machineId, this.eiMetadata.getMeta("machineId")));
		map.put("machineName", StringUtils.toString(this.machineName, this.eiMetadata.getMeta("machineName")));
		map.put("machineHost", StringUtils.toString(this.machineHost, this.eiMetadata.getMeta("machineHost")));
		map.put("port", StringUtils.toString(this.port, this.eiMetadata.getMeta("port")));
		map.put("contextPath", StringUtils.toString(this.contextPath, this.eiMetadata.getMeta("contextPath")));
		map.put("recCreator", StringUtils.toString(this.recCreator, this.eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, this.eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, this.eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, this.eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, this.eiMetadata.getMeta("archiveFlag")));
		map.put("cmptEname", StringUtils.toString(this.cmptEname, this.eiMetadata.getMeta("cmptEname")));
		map.put("cmptCname", StringUtils.toString(this.cmptCname, this.eiMetadata.getMeta("cmptCname")));
		// projectEnv is written last here, matching its place in initMetaData, even though its
		// field is declared earlier in the class.
		map.put("projectEnv", StringUtils.toString(this.projectEnv, this.eiMetadata.getMeta("projectEnv")));
		return map;
	}
}
