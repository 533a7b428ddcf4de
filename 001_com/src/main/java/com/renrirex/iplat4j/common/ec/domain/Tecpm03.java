/*
 * Describes one logo entry: logo id, owning node id, node type, sequence number and image path,
 * all stored as strings. logoId is the single primary-key column. The constructor registers five
 * EiColumns in eiMetadata. toMap looks each column up by the same string it uses as the map key,
 * and fromMap reads the same keys, so column names, map keys and getMeta lookups have to stay in
 * step. Every field defaults to a single space.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tecpm03 extends DaoEPBase {

	private String logoId = " ";	//logo标识
	private String nodeId = " ";	//节点标识
	private String nodeType = " ";	//节点类型
	/**
	 * logoSeq is held as text with column length 8, not as a number; any numeric use must parse it
	 * first.
	 */
	private String logoSeq = " ";	//logo序号
	private String logoPath = " ";	//logo图片路径

	public void initMetaData() {

		// This is the only column flagged as a primary key in this class.
		EiColumn metaLogoId = new EiColumn("logoId");
		metaLogoId.setPrimaryKey(true);
		metaLogoId.setFieldLength(20);
		metaLogoId.setDescName("logo标识");
		eiMetadata.addMeta(metaLogoId);

		// nodeId here has column length 20, while Teclg01 gives its nodeId 50.
		EiColumn metaNodeId = new EiColumn("nodeId");
		metaNodeId.setFieldLength(20);
		metaNodeId.setDescName("节点标识");
		eiMetadata.addMeta(metaNodeId);

		EiColumn metaNodeType = new EiColumn("nodeType");
		metaNodeType.setFieldLength(2);
		metaNodeType.setDescName("节点类型");
		eiMetadata.addMeta(metaNodeType);

		EiColumn metaLogoSeq = new EiColumn("logoSeq");
		metaLogoSeq.setFieldLength(8);
		metaLogoSeq.setDescName("logo序号");
		eiMetadata.addMeta(metaLogoSeq);

		EiColumn metaLogoPath = new EiColumn("logoPath");
		// The image path column allows 100 characters, but setLogoPath stores whatever it is
		// given.
		metaLogoPath.setFieldLength(100);
		metaLogoPath.setDescName("logo图片路径");
		eiMetadata.addMeta(metaLogoPath);
	}

	/**
	 * The metadata has to be registered here before toMap runs, because toMap passes getMeta
	 * results for every field.
	 */
	public Tecpm03() {
		initMetaData();
	}

	/**
	 * 获取logo标识
	 * @return
	 */
	public String getLogoId () {
		return logoId;
	}
	/**
	 * 设置logo标识
	 * @param logoId
	 */
	public void setLogoId (String logoId) {
		this.logoId = logoId;
	}

	/**
	 * 获取节点标识
	 * @return
	 */
	public String getNodeId () {
		return nodeId;
	}
	/**
	 * 设置节点标识
	 * @param nodeId
	 */
	public void setNodeId (String nodeId) {
		this.nodeId = nodeId;
	}

	/**
	 * 获取节点类型
	 * @return
	 */
	public String getNodeType () {
		return nodeType;
	}
	/**
	 * 设置节点类型
	 * @param nodeType
	 */
	public void setNodeType (String nodeType) {
		this.nodeType = nodeType;
	}

	/**
	 * 获取logo序号
	 * @return
	 */
	public String getLogoSeq () {
		return logoSeq;
	}
	/**
	 * 设置logo序号
	 * @param logoSeq
	 */
	public void setLogoSeq (String logoSeq) {
		this.logoSeq = logoSeq;
	}

	/**
	 * 获取logo图片路径
	 * @return
	 */
	public String getLogoPath () {
		return logoPath;
	}
	/**
	 * 设置logo图片路径
	 * @param logoPath
	 */
	public void setLogoPath (String logoPath) {
		this.logoPath = logoPath;
	}

	/**
	 * The node type key here is "nodeType" with a capital T, whereas Teclg01 reads "nodetype". A
	 * map built for one of them does not fill the other's node type field.
	 */
	public void fromMap(Map map){
		setLogoId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("logoId")), this.logoId));
		setNodeId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("nodeId")), this.nodeId));
		setNodeType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("nodeType")), this.nodeType));
		setLogoSeq(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("logoSeq")), this.logoSeq));
		setLogoPath(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("logoPath")), this.logoPath));
	}

	/**
	 * A new map is built per call, with all five fields converted through StringUtils.toString
	 * alongside their columns.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("logoId", StringUtils.toString(logoId, eiMetadata.getMeta("logoId")));
		map.put("nodeId", StringUtils.toString(nodeId, eiMetadata.getMeta("nodeId")));
		map.put("nodeType", StringUtils.toString(nodeType, eiMetadata.getMeta("nodeType")));
		map.put("logoSeq", StringUtils.toString(logoSeq, eiMetadata.getMeta("logoSeq")));
		map.put("logoPath", StringUtils.toString(logoPath, eiMetadata.getMeta("logoPath")));
		return map;
	}

}
