/*
 * Maps one data-permission assignment row that links a resource, an authorization group (type plus
 * id) and a SQL id, plus four audit columns. All four of those link columns are flagged as primary
 * key, so a resource can appear once for each combination of group and SQL id. The constructor
 * fills the inherited eiMetadata. fromMap and toMap then move each column between the object and a
 * map under the same key names, and toMap passes each column's metadata to StringUtils.toString.
 */
package com.renrirex.iplat4j.common.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * ORM mapping of table TESDA01：数据权限分配(资源、授权组类型及标识、SQL定义)
 */
public class Tesda01 extends DaoEPBase {

	/**
	 * Starts as a single space, like every field here, so an unset key column holds a space and
	 * not null.
	 */
	private String authResourceId = " "; // 资源标识
	private String authGroupType = " "; // 授权组类型
	private String authGroupId = " "; // 授权组标识
	private String sqlId = " "; // SQL标识
	private String recCreator = " "; // 记录创建责任者
	private String recCreateTime = " "; // 记录创建时刻
	private String recRevisor = " "; // 记录修改责任者
	private String recReviseTime = " "; // 记录修改时刻

	/**
	 * 初始化各字段的元数据信息
	 */
	public void initMetaData() {
		EiColumn eiColumn;
		eiColumn = new EiColumn("authResourceId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("资源标识");
		eiMetadata.addMeta(eiColumn);
		// authGroupType has length 1, far narrower than the 256 allowed for authGroupId. The
		// length is recorded as metadata only, and nothing in this class checks it.
		eiColumn = new EiColumn("authGroupType");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("授权组类型");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("authGroupId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("授权组标识");
		eiMetadata.addMeta(eiColumn);
		// sqlId has the same name and length (64) as the primary key of the TESDA02 mapping.
		// Nothing here checks that a matching row exists.
		eiColumn = new EiColumn("sqlId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("SQL标识");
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
	 * initMetaData runs from the constructor, so every instance has its columns registered before
	 * toMap reads them through getMeta.
	 */
	public Tesda01() {
		initMetaData();
	}

	public String getAuthResourceId() {
		return authResourceId;
	}

	public void setAuthResourceId(String authResourceId) {
		this.authResourceId = authResourceId;
	}

	public String getAuthGroupType() {
		return authGroupType;
	}

	public void setAuthGroupType(String authGroupType) {
		this.authGroupType = authGroupType;
	}

	public String getAuthGroupId() {
		return authGroupId;
	}

	public void setAuthGroupId(String authGroupId) {
		this.authGroupId = authGroupId;
	}

	public String getSqlId() {
		return sqlId;
	}

	public void setSqlId(String sqlId) {
		this.sqlId = sqlId;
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
		// Each line maps one key to one field, so the lines are independent and a key with an
		// empty value leaves only its own field alone. Example: with authGroupType "A" and a map
		// whose authGroupType is empty, the field stays "A" while the other keys are still
		// applied.
		setAuthResourceId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("authResourceId")), authResourceId));
		setAuthGroupType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("authGroupType")), authGroupType));
		setAuthGroupId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("authGroupId")), authGroupId));
		setSqlId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sqlId")), sqlId));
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
		// The result is a fresh HashMap on every call. It holds all eight keys, including any
		// field still at its single-space default.
		Map map = new HashMap();
		map.put("authResourceId", StringUtils.toString(authResourceId, eiMetadata.getMeta("authResourceId")));
		map.put("authGroupType", StringUtils.toString(authGroupType, eiMetadata.getMeta("authGroupType")));
		map.put("authGroupId", StringUtils.toString(authGroupId, eiMetadata.getMeta("authGroupId")));
		map.put("sqlId", StringUtils.toString(sqlId, eiMetadata.getMeta("sqlId")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		return map;
	}
}
