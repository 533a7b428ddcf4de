/*
 * Holds one log record as eight string fields: node id, node type, operate time, user id, client
 * IP, operate type, project English name and log text. The constructor registers an EiColumn for
 * each field, with a length and a description, in the inherited eiMetadata. fromMap fills the
 * fields from a map, and toMap writes them back to a new map under the same eight names, looking
 * up each field's column in eiMetadata by that name. None of the columns is marked as a primary
 * key.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Teclg01 extends DaoEPBase {

	/**
	 * Every field starts as a single space rather than null, so a new object has a non-null value
	 * for each column until a setter stores something else, null included.
	 */
	private String nodeId = " ";	//节点标识
	private String nodetype = " ";	//节点类型
	private String operateTime = " ";	//操作时间
	private String userId = " ";	//用户标识
	private String clientIp = " ";	//客户端IP
	private String operatetype = " ";	//操作类型
	private String projectEname = " ";	//项目英文名
	private String logInfo = " ";	//日志信息

	public void initMetaData() {

		// Each column name given here is also a key in fromMap and in toMap. A rename must change
		// all three places, or toMap asks getMeta for a name that was never added.
		EiColumn metaNodeId = new EiColumn("nodeId");
		metaNodeId.setFieldLength(50);
		metaNodeId.setDescName("节点标识");
		eiMetadata.addMeta(metaNodeId);

		EiColumn metaNodetype = new EiColumn("nodetype");
		metaNodetype.setFieldLength(2);
		metaNodetype.setDescName("节点类型");
		eiMetadata.addMeta(metaNodetype);

		EiColumn metaOperateTime = new EiColumn("operateTime");
		metaOperateTime.setFieldLength(18);
		metaOperateTime.setDescName("操作时间");
		eiMetadata.addMeta(metaOperateTime);

		EiColumn metaUserId = new EiColumn("userId");
		// The lengths set here, such as 256 for userId and 500 for logInfo, are only recorded on
		// the columns; the setters store values without checking them.
		metaUserId.setFieldLength(256);
		metaUserId.setDescName("用户标识");
		eiMetadata.addMeta(metaUserId);

		EiColumn metaClientIp = new EiColumn("clientIp");
		metaClientIp.setFieldLength(32);
		metaClientIp.setDescName("客户端IP");
		eiMetadata.addMeta(metaClientIp);

		EiColumn metaOperatetype = new EiColumn("operatetype");
		metaOperatetype.setFieldLength(4);
		metaOperatetype.setDescName("操作类型");
		eiMetadata.addMeta(metaOperatetype);

		EiColumn metaProjectEname = new EiColumn("projectEname");
		metaProjectEname.setFieldLength(250);
		metaProjectEname.setDescName("项目英文名");
		eiMetadata.addMeta(metaProjectEname);

		EiColumn metaLogInfo = new EiColumn("logInfo");
		metaLogInfo.setFieldLength(500);
		metaLogInfo.setDescName("日志信息");
		eiMetadata.addMeta(metaLogInfo);
	}

	/**
	 * initMetaData runs in the constructor so the columns exist before toMap looks them up.
	 * Because it is a public, overridable method called from a constructor, an override in a
	 * subclass would run before that subclass's own field initializers.
	 */
	public Teclg01() {
		initMetaData();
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
	public String getNodetype () {
		return nodetype;
	}
	/**
	 * 设置节点类型
	 * @param nodetype
	 */
	public void setNodetype (String nodetype) {
		this.nodetype = nodetype;
	}

	/**
	 * 获取操作时间
	 * @return
	 */
	public String getOperateTime () {
		return operateTime;
	}
	/**
	 * 设置操作时间
	 * @param operateTime
	 */
	public void setOperateTime (String operateTime) {
		this.operateTime = operateTime;
	}

	/**
	 * 获取用户标识
	 * @return
	 */
	public String getUserId () {
		return userId;
	}
	/**
	 * 设置用户标识
	 * @param userId
	 */
	public void setUserId (String userId) {
		this.userId = userId;
	}

	/**
	 * 获取客户端IP
	 * @return
	 */
	public String getClientIp () {
		return clientIp;
	}
	/**
	 * 设置客户端IP
	 * @param clientIp
	 */
	public void setClientIp (String clientIp) {
		this.clientIp = clientIp;
	}

	/**
	 * 获取操作类型
	 * @return
	 */
	public String getOperatetype () {
		return operatetype;
	}
	/**
	 * 设置操作类型
	 * @param operatetype
	 */
	public void setOperatetype (String operatetype) {
		this.operatetype = operatetype;
	}

	/**
	 * 获取项目英文名
	 * @return
	 */
	public String getProjectEname () {
		return projectEname;
	}
	/**
	 * 设置项目英文名
	 * @param projectEname
	 */
	public void setProjectEname (String projectEname) {
		this.projectEname = projectEname;
	}

	/**
	 * 获取日志信息
	 * @return
	 */
	public String getLogInfo () {
		return logInfo;
	}
	/**
	 * 设置日志信息
	 * @param logInfo
	 */
	public void setLogInfo (String logInfo) {
		this.logInfo = logInfo;
	}

	/**
	 * Each value is read under its column name and converted with StringUtils.toString. It is then
	 * passed to defaultIfEmpty, with the field's current value as the second argument. The map
	 * must not be null, since get is called on it directly.
	 */
	public void fromMap(Map map){
		setNodeId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("nodeId")), this.nodeId));
		setNodetype(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("nodetype")), this.nodetype));
		setOperateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("operateTime")), this.operateTime));
		setUserId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userId")), this.userId));
		setClientIp(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("clientIp")), this.clientIp));
		setOperatetype(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("operatetype")), this.operatetype));
		setProjectEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectEname")), this.projectEname));
		setLogInfo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("logInfo")), this.logInfo));
	}

	/**
	 * A new HashMap is built on each call, with one entry per field. Each value is converted by
	 * StringUtils.toString together with that field's EiColumn from eiMetadata. The keys are the
	 * same ones fromMap reads.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("nodeId", StringUtils.toString(nodeId, eiMetadata.getMeta("nodeId")));
		map.put("nodetype", StringUtils.toString(nodetype, eiMetadata.getMeta("nodetype")));
		map.put("operateTime", StringUtils.toString(operateTime, eiMetadata.getMeta("operateTime")));
		map.put("userId", StringUtils.toString(userId, eiMetadata.getMeta("userId")));
		map.put("clientIp", StringUtils.toString(clientIp, eiMetadata.getMeta("clientIp")));
		map.put("operatetype", StringUtils.toString(operatetype, eiMetadata.getMeta("operatetype")));
		map.put("projectEname", StringUtils.toString(projectEname, eiMetadata.getMeta("projectEname")));
		map.put("logInfo", StringUtils.toString(logInfo, eiMetadata.getMeta("logInfo")));
		return map;
	}

}
