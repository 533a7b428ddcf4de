/*
 * Holds one service-group record as eight text fields, each paired with a column description that
 * the constructor adds to the inherited eiMetadata. fromMap copies values in from a map keyed by
 * the camelCase field names. toMap writes every field back out under those same names, formatted
 * with its registered metadata. Map keys, column names and getMeta lookups all use one set of
 * strings, and they must stay in step.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务组 (TEDBL00)
 */
public class Tedbl00 extends DaoEPBase {

	/**
	 * The fields start as a single space rather than null. Those starting values are what fromMap
	 * passes as fallbacks when it is called on a new object.
	 */
	private String serviceEname = " ";	// 服务组英文名
	private String serviceCname = " ";	// 服务组中文名
	private String moduleEname = " ";	// 模块英文名
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * Metadata is registered here so that toMap, which looks up each column by name, always finds
	 * the columns set up before it runs.
	 */
	public Tedbl00() {
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn;

		// serviceEname is the only column marked as primary key, so the group name alone
		// identifies a record.
		eiColumn = new EiColumn("serviceEname");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("服务组英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("serviceCname");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("服务组中文名");
		eiMetadata.addMeta(eiColumn);

		// moduleEname has length 10, much shorter than the two name columns above it. Keep this in
		// mind when storing longer module names.
		eiColumn = new EiColumn("moduleEname");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("模块英文名");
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

	public String getServiceEname() {
		return this.serviceEname;
	}

	public void setServiceEname(String serviceEname) {
		this.serviceEname = serviceEname;
	}

	public String getServiceCname() {
		return this.serviceCname;
	}

	public void setServiceCname(String serviceCname) {
		this.serviceCname = serviceCname;
	}

	public String getModuleEname() {
		return this.moduleEname;
	}

	public void setModuleEname(String moduleEname) {
		this.moduleEname = moduleEname;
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
	 * Each setter gets defaultIfEmpty of the map's value with the field's current value as the
	 * fallback. Each line touches only one field, so their order does not matter. For example, a
	 * map that holds only serviceCname on a new object still offers " " as the fallback for
	 * serviceEname.
	 */
	public void fromMap(Map map) {
		setServiceEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("serviceEname")), serviceEname));
		setServiceCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("serviceCname")), serviceCname));
		setModuleEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("moduleEname")), moduleEname));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * The map is created fresh on every call and holds eight entries. Each value comes from
	 * StringUtils.toString given both the field and the EiColumn registered under the same key.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("serviceEname", StringUtils.toString(serviceEname, eiMetadata.getMeta("serviceEname")));
		map.put("serviceCname", StringUtils.toString(serviceCname, eiMetadata.getMeta("serviceCname")));
		map.put("moduleEname", StringUtils.toString(moduleEname, eiMetadata.getMeta("moduleEname")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
