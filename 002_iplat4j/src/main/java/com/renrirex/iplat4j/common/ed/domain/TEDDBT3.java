/*
 * Represents one row of a union-table record: its English name, a remark, the owning project, a
 * module name, and creator and reviser columns. Unlike Teddbt0 and Teddbt1, it extends the
 * DaoEPBase from core.data and has no archive flag or numeric field. As a result, fromMap treats
 * all eight fields the same way through StringUtils.defaultIfEmpty. The constructor registers the
 * column metadata that toMap looks up by field name.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 联合表信息表实体类.
 */
public class TEDDBT3 extends DaoEPBase {

	/**
	 * All eight fields are Strings starting as a single space, and these are the fallbacks fromMap
	 * uses on a new object.
	 */
	private String unittbEname = " ";
	private String unittbRemark = " ";
	private String projectEname = " ";
	private String recCreator = " ";
	private String recCreateTime = " ";
	private String recRevisor = " ";
	private String recReviseTime = " ";
	private String moduleEname = " ";

	/**
	 * The metadata must exist before toMap runs, because each map entry fetches its EiColumn by
	 * name.
	 */
	public TEDDBT3() {
		this.initMetaData();
	}

	@Override
	public void initMetaData() {

		EiColumn aColumn;

		// unittbEname and projectEname are the two primary-key columns, so a union table is keyed
		// by its name within a project. projectEname is length 50 here, against 250 in Teddbt0 and
		// Teddbt1.
		aColumn = new EiColumn("unittbEname");
		aColumn.setPrimaryKey(true);
		aColumn.setFieldLength(50);
		aColumn.setDescName("联合表英文名");
		this.eiMetadata.addMeta(aColumn);
		// unittbRemark allows length 256, the widest column registered in this entity.
		aColumn = new EiColumn("unittbRemark");
		aColumn.setFieldLength(256);
		aColumn.setDescName("联合表中文注释");
		this.eiMetadata.addMeta(aColumn);
		aColumn = new EiColumn("projectEname");
		aColumn.setPrimaryKey(true);
		aColumn.setFieldLength(50);
		aColumn.setDescName("项目英文名");
		this.eiMetadata.addMeta(aColumn);
		aColumn = new EiColumn("recCreator");
		aColumn.setFieldLength(16);
		aColumn.setDescName("创建人");
		this.eiMetadata.addMeta(aColumn);
		aColumn = new EiColumn("recCreateTime");
		aColumn.setFieldLength(17);
		aColumn.setDescName("创建时间");
		this.eiMetadata.addMeta(aColumn);
		aColumn = new EiColumn("recRevisor");
		aColumn.setFieldLength(16);
		aColumn.setDescName("修改人");
		this.eiMetadata.addMeta(aColumn);
		aColumn = new EiColumn("recReviseTime");
		aColumn.setFieldLength(17);
		aColumn.setDescName("修改时间");
		this.eiMetadata.addMeta(aColumn);
		aColumn = new EiColumn("moduleEname");
		aColumn.setFieldLength(18);
		aColumn.setDescName("模板表英文名称");
		this.eiMetadata.addMeta(aColumn);

	}

	public String getUnittbEname() {
		return unittbEname;
	}

	public void setUnittbEname(String unittbEname) {
		this.unittbEname = unittbEname;
	}

	public String getUnittbRemark() {
		return unittbRemark;
	}

	public void setUnittbRemark(String unittbRemark) {
		this.unittbRemark = unittbRemark;
	}

	public String getProjectEname() {
		return projectEname;
	}

	public void setProjectEname(String projectEname) {
		this.projectEname = projectEname;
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

	public String getModuleEname() {
		return moduleEname;
	}

	public void setModuleEname(String moduleEname) {
		this.moduleEname = moduleEname;
	}

	/**
	 * Each key matches its column name in initMetaData. The field's current value is the fallback,
	 * so a map missing "unittbRemark" leaves the remark the object already had as the default
	 * passed in.
	 */
	@Override
	public void fromMap(Map map) {
		this.setUnittbEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("unittbEname")), this.unittbEname));
		this.setUnittbRemark(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("unittbRemark")), this.unittbRemark));
		this.setProjectEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectEname")), this.projectEname));
		this.setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), this.recCreator));
		this.setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), this.recCreateTime));
		this.setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), this.recRevisor));
		this.setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), this.recReviseTime));
		this.setModuleEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("moduleEname")), this.moduleEname));
	}

	/**
	 * Builds a fresh HashMap each time and pairs every field with its registered EiColumn.
	 * Renaming a column in initMetaData without changing the key here would make getMeta look up a
	 * name that is not registered.
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();
		map.put("unittbEname", StringUtils.toString(this.unittbEname, this.eiMetadata.getMeta("unittbEname")));
		map.put("unittbRemark", StringUtils.toString(this.unittbRemark, this.eiMetadata.getMeta("unittbRemark")));
		map.put("projectEname", StringUtils.toString(this.projectEname, this.eiMetadata.getMeta("projectEname")));
		map.put("recCreator", StringUtils.toString(this.recCreator, this.eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, this.eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, this.eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, this.eiMetadata.getMeta("recReviseTime")));
		map.put("moduleEname", StringUtils.toString(this.moduleEname, this.eiMetadata.getMeta("moduleEname")));
		return map;
	}
}
