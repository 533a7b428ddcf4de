/*
 * Records the application component for a microservice, with the usual create, revise and archive
 * audit columns. Only serviceId is flagged as primary key, so each service has at most one row
 * here, whereas in EDXM07 cmptEname is part of the key. The constructor registers one EiColumn per
 * field in the inherited eiMetadata, which toMap reads back by name. fromMap fills the fields from
 * a Map with the same seven keys.
 */
package com.renrirex.iplat4j.ed.xm.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 微服务部署组件 (EDXM08)
 */
public class EDXM08 extends DaoEPBase {

	/**
	 * Fields start as a single space, not null, so a fresh object already gives toMap a value for
	 * each of the seven keys.
	 */
	private String serviceId = " ";	// 微服务标识
	private String cmptEname = " ";	// 应用组件英文名
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	public EDXM08() {
		// Metadata has to be in place before toMap, which looks up the EiColumn for every key.
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("serviceId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("微服务标识");
		eiMetadata.addMeta(eiColumn);

		// cmptEname carries no primary-key flag here, so it can change for a service without
		// changing the row's key.
		eiColumn = new EiColumn("cmptEname");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("应用组件英文名");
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
	}

	public String getServiceId() {
		return this.serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getCmptEname() {
		return this.cmptEname;
	}

	public void setCmptEname(String cmptEname) {
		this.cmptEname = cmptEname;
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

	/**
	 * Each value is turned into a string and passed to defaultIfEmpty with the current field value
	 * as the fallback. Calling fromMap twice with partial maps therefore merges them, and the
	 * later map wins for the non-empty keys it supplies.
	 */
	public void fromMap(Map map) {
		setServiceId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("serviceId")), serviceId));
		setCmptEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("cmptEname")), cmptEname));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Returns a new HashMap each time, and each entry is formatted with the EiColumn fetched under
	 * the same key name.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("serviceId", StringUtils.toString(serviceId, eiMetadata.getMeta("serviceId")));
		map.put("cmptEname", StringUtils.toString(cmptEname, eiMetadata.getMeta("cmptEname")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
