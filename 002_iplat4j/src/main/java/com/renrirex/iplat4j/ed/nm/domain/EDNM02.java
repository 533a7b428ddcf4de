/*
 * Holds one node record as twenty string fields and describes them to the framework through column
 * metadata inherited from DaoEPBase. The constructor registers that metadata first, so toMap can
 * look up each column by name. fromMap fills the fields from a map that uses the same names, and
 * toMap builds a fresh map from them, so a map made by toMap can be fed back into fromMap. When a
 * column is added or renamed, the metadata names, the map keys and the field set must all change
 * together.
 */
package com.renrirex.iplat4j.ed.nm.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * [节点]数据存储对象
 */
public class EDNM02 extends DaoEPBase {
	/**
	 * Every field starts as a single space rather than null, except archiveFlag, which starts as
	 * "0". On a fresh object these starting values are what fromMap hands to defaultIfEmpty as
	 * defaults.
	 */
	private String nodeId = " ";// 节点标识
	private String nodeCname = " ";// 节点名称
	private String port = " "; // PORT
	private String machineId = " ";// 主机标识
    private String projectEnv = " ";// 环境
    private String mmType = " ";// 中间件类型
    private String mmPath = " ";// 中间件路径
    private String packagePath = " ";// 上传包路径
    private String cmptEname = " ";// 应用组件英文名
    private String status = " ";// 停用标识
    private String serverUsername = " ";// 服务账号
    private String serverPassword = " ";// 账号密码
    private String groupTag = " ";// 分组标识
    private String mmContent = " ";// 中间件脚本内容
    private String recCreator = " ";// 创建人
    private String recCreateTime = " ";// 创建时间
    private String recRevisor = " ";// 修改人
    private String recReviseTime = " ";// 修改时间
    /**
     * The default "0" fits the one-character length that initMetaData registers for this column.
     */
    private String archiveFlag = "0";// 归档标记
    private String machineHost = " "; // 主机的host

	/**
	 * Metadata must exist before toMap runs, because toMap asks eiMetadata for each column by
	 * name. Building it here means every instance made through this constructor has it.
	 */
	public EDNM02() {
		initMetaData();
	}

	/**
	 * 初始化元数据
	 */
	public void initMetaData() {
		// The column names registered here are the same strings toMap passes to getMeta, so
		// renaming one here needs the matching change in toMap and fromMap.
		EiColumn column = new EiColumn("nodeId");
        // nodeId is the only column flagged as a primary key.
        column.setPrimaryKey(true);
        // These lengths are only declared as metadata. The setters in this class store values as
        // given and never compare them with the lengths.
        column.setFieldLength(50);
        column.setDescName("节点标识");
        eiMetadata.addMeta(column);
        column = new EiColumn("nodeCname");
        column.setFieldLength(50);
        column.setDescName("节点名称");
        eiMetadata.addMeta(column);
        column = new EiColumn("port");
        column.setFieldLength(50);
        column.setDescName("PORT");
        eiMetadata.addMeta(column);
        column = new EiColumn("machineId");
        column.setFieldLength(50);
        column.setDescName("主机标识");
        eiMetadata.addMeta(column);
        column = new EiColumn("projectEnv");
        column.setFieldLength(256);
        column.setDescName("环境");
        eiMetadata.addMeta(column);
        column = new EiColumn("mmType");
        column.setFieldLength(50);
        column.setDescName("中间件类型");
        eiMetadata.addMeta(column);
        column = new EiColumn("mmPath");
        column.setFieldLength(200);
        column.setDescName("中间件路径");
        eiMetadata.addMeta(column);
        column = new EiColumn("packagePath");
        column.setFieldLength(100);
        column.setDescName("上传包路径");
        eiMetadata.addMeta(column);
        column = new EiColumn("cmptEname");
        column.setFieldLength(255);
        column.setDescName("应用组件英文名");
        eiMetadata.addMeta(column);
        column = new EiColumn("status");
        column.setFieldLength(200);
        column.setDescName("停用标识");
        eiMetadata.addMeta(column);
        column = new EiColumn("serverUsername");
        column.setFieldLength(50);
        column.setDescName("服务账号");
        eiMetadata.addMeta(column);
        column = new EiColumn("serverPassword");
        column.setFieldLength(50);
        column.setDescName("账号密码");
        eiMetadata.addMeta(column);
        column = new EiColumn("groupTag");
        column.setFieldLength(200);
        column.setDescName("分组标识");
        eiMetadata.addMeta(column);
        column = new EiColumn("mmContent");
        // At 1500, mmContent gets the widest length of all the columns.
        column.setFieldLength(1500);
        column.setDescName("中间件脚本内容");
        eiMetadata.addMeta(column);
        column = new EiColumn("recCreator");
        column.setFieldLength(16);
        column.setDescName("创建人");
        eiMetadata.addMeta(column);
        column = new EiColumn("recCreateTime");
        column.setFieldLength(17);
        column.setDescName("创建时间");
        eiMetadata.addMeta(column);
        column = new EiColumn("recRevisor");
        column.setFieldLength(16);
        column.setDescName("修改人");
        eiMetadata.addMeta(column);
        column = new EiColumn("recReviseTime");
        column.setFieldLength(17);
        column.setDescName("修改时间");
        eiMetadata.addMeta(column);
        column = new EiColumn("archiveFlag");
        column.setFieldLength(1);
        column.setDescName("归档标记");
        eiMetadata.addMeta(column);
        // machineHost is registered last, after archiveFlag, which matches its place among the
        // fields.
        column = new EiColumn("machineHost");
        column.setFieldLength(50);
        column.setDescName("主机host");
        eiMetadata.addMeta(column);
	}

	 /**
	  * The getters and setters below only read or assign their own field, with no trimming, null
	  * check or length check, so a null passed to a setter is stored as null.
	  */
	 public String getNodeId() {
			return nodeId;
		}

		public void setNodeId(String nodeId) {
			this.nodeId = nodeId;
		}

		public String getNodeCname() {
			return nodeCname;
		}

		public void setNodeCname(String nodeCname) {
			this.nodeCname = nodeCname;
		}

		public String getMachineId() {
			return machineId;
		}

		public void setMachineId(String machineId) {
			this.machineId = machineId;
		}

		public String getProjectEnv() {
			return projectEnv;
		}

		public void setProjectEnv(String projectEnv) {
			this.projectEnv = projectEnv;
		}

		public String getPort() {
			return port;
		}

		public void setPort(String port) {
			this.port = port;
		}

	public String getMmType() {
		return mmType;
	}

	public void setMmType(String mmType) {
		this.mmType = mmType;
	}

	public String getMmPath() {
		return mmPath;
	}

	public void setMmPath(String mmPath) {
		this.mmPath = mmPath;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getServerUsername() {
		return serverUsername;
	}

	public void setServerUsername(String serverUsername) {
		this.serverUsername = serverUsername;
	}

	public String getServerPassword() {
		return serverPassword;
	}

	public void setServerPassword(String serverPassword) {
		this.serverPassword = serverPassword;
	}

	public String getGroupTag() {
		return groupTag;
	}

	public void setGroupTag(String groupTag) {
		this.groupTag = groupTag;
	}

	public String getMmContent() {
		return mmContent;
	}

	public void setMmContent(String mmContent) {
		this.mmContent = mmContent;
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

	public String getMachineHost() {
		return machineHost;
	}

	public void setMachineHost(String machineHost) {
		this.machineHost = machineHost;
	}

	public String getPackagePath() {
		return packagePath;
	}

	public void setPackagePath(String packagePath) {
		this.packagePath = packagePath;
	}

	/**
	 * 取对象属性值
	 * 
	 * @param map -
	 *            值映射对象
	 */
	public void fromMap(Map map) {
		// Each line reads one key, turns the value into a string with StringUtils.toString, and
		// passes the field's current value as the default to defaultIfEmpty. What a missing or
		// empty key leaves behind therefore depends on those helpers and on the value already
		// held. A null map throws NullPointerException at this first get. Each setter touches only
		// its own field, so the order of these lines has no effect on the result.
		setNodeId(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("nodeId")), this.nodeId));
		setNodeCname(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("nodeCname")), this.nodeCname));
		setPort(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("port")), this.port));
		setMachineId(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("machineId")), this.machineId));
		setProjectEnv(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("projectEnv")), this.projectEnv));
		setMmType(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("mmType")), this.mmType));
		setMmPath(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("mmPath")), this.mmPath));
		setCmptEname(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("cmptEname")), this.cmptEname));
		setStatus(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("status")), this.status));
		setServerUsername(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("serverUsername")), this.serverUsername));
		setServerPassword(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("serverPassword")), this.serverPassword));
		setGroupTag(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("groupTag")), this.groupTag));
		setMmContent(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("mmContent")), this.mmContent));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("recCreator")), this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("recCreateTime")), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("recRevisor")), this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("recReviseTime")), this.recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("archiveFlag")), this.archiveFlag));
		// packagePath and machineHost are read last here, though they sit elsewhere among the
		// fields. They use the same key names that toMap writes.
		setPackagePath(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("packagePath")), this.packagePath));
		setMachineHost(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("machineHost")), this.machineHost));
	}

	/**
	 * 取对象属性Map对象
	 * 
	 * @return java.util.Map - 该对象对应的属性值Map
	 */
	public Map toMap() {
		// A new HashMap is built on each call, so changes made to the returned map do not reach
		// the fields.
		Map map = new HashMap();
		// Each value goes through StringUtils.toString together with that column's EiColumn from
		// eiMetadata, so the string form follows that helper and the registered metadata. The
		// getMeta key must match a name added in initMetaData.
		map.put("nodeId", StringUtils.toString(nodeId, eiMetadata
				.getMeta("nodeId")));
		map.put("nodeCname", StringUtils.toString(nodeCname,
				eiMetadata.getMeta("nodeCname")));
		map.put("port", StringUtils.toString(port, eiMetadata
				.getMeta("port")));
		map.put("machineId", StringUtils.toString(machineId,
				eiMetadata.getMeta("machineId")));
		map.put("projectEnv", StringUtils.toString(projectEnv,
				eiMetadata.getMeta("projectEnv")));
		map.put("mmType", StringUtils
				.toString(mmType, eiMetadata.getMeta("mmType")));
		map.put("mmPath", StringUtils
				.toString(mmPath, eiMetadata.getMeta("mmPath")));
		map.put("cmptEname", StringUtils.toString(cmptEname, eiMetadata
				.getMeta("cmptEname")));
		map.put("status", StringUtils
				.toString(status, eiMetadata.getMeta("status")));
		map.put("serverUsername", StringUtils.toString(serverUsername,
				eiMetadata.getMeta("serverUsername")));
		map.put("serverPassword", StringUtils.toString(serverPassword,
				eiMetadata.getMeta("serverPassword")));
		map.put("groupTag", StringUtils.toString(groupTag,
				eiMetadata.getMeta("groupTag")));
		map.put("mmContent", StringUtils.toString(mmContent,
				eiMetadata.getMeta("mmContent")));
		map.put("recCreator", StringUtils.toString(recCreator,
				eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime,
				eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor,
				eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime,
				eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag,
				eiMetadata.getMeta("archiveFlag")));
		map.put("packagePath", StringUtils.toString(packagePath,
				eiMetadata.getMeta("packagePath")));
		map.put("machineHost", StringUtils.toString(machineHost,
				eiMetadata.getMeta("machineHost")));
		// The returned map carries the same twenty keys that fromMap reads, so passing it back to
		// fromMap refills every field under the same names.
		return map;
	}

}
