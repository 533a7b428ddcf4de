/*
 * Holds one record linking a tree node to a user together with a node type and a permission type,
 * all as strings on DaoEPBase. The constructor registers four columns in eiMetadata, fromMap fills
 * each field from the map key of the same name with the field's current value as fallback, and
 * toMap writes them back as strings formatted by the registered columns.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Each of the four string fields starts as a single space rather than null.
 */
public class Tecut11 extends DaoEPBase {

	// 树节点
	private String nodeId = " ";
	
	// 用户标识
	private String userId = " ";
	
	// 节点类型
	private String nodeType = " ";
	
	// 权限类型
	private String permitType = " ";

	/**
	 * None of the four columns is flagged as primary key here; nodeId and userId are both declared
	 * 500 long, nodeType 10 and permitType 2.
	 */
	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("nodeId");
		eiColumn.setFieldLength(500);
		eiColumn.setDescName("树节点");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("userId");
		eiColumn.setFieldLength(500);
		eiColumn.setDescName("用户标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("nodeType");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("节点类型");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("permitType");
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("权限类型");
		eiMetadata.addMeta(eiColumn);
	}

	/**
	 * Runs initMetaData so that the getMeta lookups in toMap find all four columns.
	 */
	public Tecut11() {
		this.initMetaData();
	}
	
	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getPermitType() {
		return permitType;
	}

	public void setPermitType(String permitType) {
		this.permitType = permitType;
	}

	/**
	 * Every setter runs even for a key missing from the map; the current field value is the
	 * fallback handed in, " " on a fresh instance.
	 */
	@Override
	public void fromMap(Map map) {
		this.setNodeId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("nodeId")), this.nodeId));
		this.setUserId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userId")), this.userId));
		this.setNodeType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("nodeType")), this.nodeType));
		this.setPermitType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("permitType")), this.permitType));
	}

	/**
	 * Builds a new map on each call with the four keys nodeId, userId, nodeType and permitType,
	 * each formatted by its own column.
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();
		map.put("nodeId", StringUtils.toString(this.nodeId, eiMetadata.getMeta("nodeId")));
		map.put("userId", StringUtils.toString(this.userId, eiMetadata.getMeta("userId")));
		map.put("nodeType", StringUtils.toString(this.nodeType, eiMetadata.getMeta("nodeType")));
		map.put("permitType", StringUtils.toString(this.permitType, eiMetadata.getMeta("permitType")));

		return map;
	}

}
