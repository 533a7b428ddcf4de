/*
 * Maps one row of a user's frequently used pages: a user id and a page name form the composite
 * key, alongside a project name and four audit columns. The constructor registers column metadata
 * in the inherited eiMetadata. fromMap then copies values in from a map, and toMap copies them
 * out, each using the same names registered there. Renaming a column means changing the field, its
 * initMetaData entry and both map keys together; otherwise the map keys no longer match and that
 * value is not read or written under the new name.
 */
package com.renrirex.iplat4j.common.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * ORM mapping of table TES10：用户常用页面
 */
public class Tes10 extends DaoEPBase {

	/**
	 * All fields start as a single space rather than null, so getters return a non-null value
	 * until a setter is given null.
	 */
	private String userId = " "; // 用户
	private String formEname = " "; // 页面英文名
	private String projectEname = " "; // 项目英文名
	private String recCreator = " "; // 记录创建责任者
	private String recCreateTime = " "; // 记录创建时刻
	private String recRevisor = " "; // 记录修改责任者
	private String recReviseTime = " "; // 记录修改时刻

	/**
	 * 初始化各字段的元数据信息
	 */
	public void initMetaData() {
		// Both userId and formEname are flagged as primary key, so a row is identified by the pair
		// and one user may have many pages. The lengths set here are metadata only; no setter
		// checks them.
		EiColumn eiColumn;
		eiColumn = new EiColumn("userId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("用户");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("formEname");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("页面英文名");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("projectEname");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("项目英文名");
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
	}

	/**
	 * Metadata must be registered here, before toMap looks up each column through
	 * eiMetadata.getMeta.
	 */
	public Tes10() {
		initMetaData();
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFormEname() {
		return formEname;
	}

	public void setFormEname(String formEname) {
		this.formEname = formEname;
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

	/**
	 * 从Map中取值，空值保留原值
	 */
	@Override
	public void fromMap(Map map) {
		// Each line reads one key and touches only its own field, so the order of these lines does
		// not matter. Example: with userId "u1" and a map holding an empty userId and formEname
		// "f2", userId stays "u1" and formEname becomes "f2".
		setUserId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userId")), userId));
		setFormEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("formEname")), formEname));
		setProjectEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectEname")), projectEname));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
	}

	/**
	 * 将数据存入Map
	 */
	@Override
	public Map toMap() {
		// A new HashMap is built on every call, so adding or removing entries in the result leaves
		// this object untouched.
		Map map = new HashMap();
		map.put("userId", StringUtils.toString(userId, eiMetadata.getMeta("userId")));
		map.put("formEname", StringUtils.toString(formEname, eiMetadata.getMeta("formEname")));
		map.put("projectEname", StringUtils.toString(projectEname, eiMetadata.getMeta("projectEname")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		return map;
	}
}
