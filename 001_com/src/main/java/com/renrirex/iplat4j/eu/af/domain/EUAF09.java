/*
 * Holds one configuration row keyed by the text applyNum: project English name, server address,
 * two BigDecimal sizes (totalSpace and fileMaxSize), two text columns pwd and password, and audit
 * columns. The constructor registers twelve column descriptions in the inherited eiMetadata.
 * fromMap parses the two sizes with NumberUtils.toBigDecimal and passes the other fields through
 * StringUtils. toMap writes all twelve fields into a new Map under the same names.
 */
package com.renrirex.iplat4j.eu.af.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 项目存储空间配置 (TEUAF09)
 */
public class EUAF09 extends DaoEPBase {

	/**
	 * applyNum is the primary key and is text, starting as a single space like the other String
	 * fields.
	 */
	private String applyNum = " ";	// 申请编号
	private String projectEname = " ";	// 项目英文名
	private String serverAddress = " ";	// 文件服务器地址
	/**
	 * totalSpace and fileMaxSize start at BigDecimal.ZERO, so neither is null on a new instance.
	 */
	private BigDecimal totalSpace = BigDecimal.ZERO;	// 总空间
	private BigDecimal fileMaxSize = BigDecimal.ZERO;	// 单个文件大小上限
	private String pwd = " ";	// 口令
	private String password = " ";	// 加密口令
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * Registers the columns at construction so toMap can read each one back by name.
	 */
	public EUAF09() {
		initMetaData();
	}

	/**
	 * Adds twelve columns in field order. Only totalSpace and fileMaxSize call setType, and their
	 * names, like all the others, must match the keys in fromMap and toMap.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("applyNum");
		// applyNum is the only primary-key column; it has no setType call.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("申请编号");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("projectEname");
		eiColumn.setFieldLength(250);
		eiColumn.setDescName("项目英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("serverAddress");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("文件服务器地址");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("totalSpace");
		eiColumn.setType("N");
		// Scale 2 here, with length 20, differs from the scale 0 used for every numeric column in
		// the other classes. fileMaxSize below gets the same settings.
		eiColumn.setScaleLength(2);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("总空间");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fileMaxSize");
		eiColumn.setType("N");
		eiColumn.setScaleLength(2);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("单个文件大小上限");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("pwd");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("口令");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("password");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("加密口令");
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

	public String getApplyNum() {
		return this.applyNum;
	}

	public void setApplyNum(String applyNum) {
		this.applyNum = applyNum;
	}

	public String getProjectEname() {
		return this.projectEname;
	}

	public void setProjectEname(String projectEname) {
		this.projectEname = projectEname;
	}

	public String getServerAddress() {
		return this.serverAddress;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public BigDecimal getTotalSpace() {
		return this.totalSpace;
	}

	/**
	 * Setters store the given value unchanged, null included. No check compares fileMaxSize with
	 * totalSpace.
	 */
	public void setTotalSpace(BigDecimal totalSpace) {
		this.totalSpace = totalSpace;
	}

	public BigDecimal getFileMaxSize() {
		return this.fileMaxSize;
	}

	public void setFileMaxSize(BigDecimal fileMaxSize) {
		this.fileMaxSize = fileMaxSize;
	}

	public String getPwd() {
		return this.pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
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
	 * Sets all twelve fields from a non-null map, whether or not each key is present. Each field's
	 * current value is passed as the second argument, so a repeated call works from what the
	 * previous call stored.
	 */
	public void fromMap(Map map) {
		setApplyNum(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("applyNum")), applyNum));
		setProjectEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectEname")), projectEname));
		setServerAddress(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("serverAddress")), serverAddress));
		// The value's text is parsed by NumberUtils.toBigDecimal with the current totalSpace as
		// the second argument. For example, on a fresh instance with no "totalSpace" key, it
		// receives the text form of null and BigDecimal.ZERO.
		setTotalSpace(NumberUtils.toBigDecimal(StringUtils.toString(map.get("totalSpace")), totalSpace));
		setFileMaxSize(NumberUtils.toBigDecimal(StringUtils.toString(map.get("fileMaxSize")), fileMaxSize));
		// pwd and password are read as separate keys through the same text helper. fromMap does
		// not connect the two.
		setPwd(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("pwd")), pwd));
		setPassword(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("password")), password));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Creates a new HashMap on each call. Each value comes from StringUtils.toString, given the
	 * field and its registered column description, which for the two sizes includes scale 2.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("applyNum", StringUtils.toString(applyNum, eiMetadata.getMeta("applyNum")));
		map.put("projectEname", StringUtils.toString(projectEname, eiMetadata.getMeta("projectEname")));
		map.put("serverAddress", StringUtils.toString(serverAddress, eiMetadata.getMeta("serverAddress")));
		map.put("totalSpace", StringUtils.toString(totalSpace, eiMetadata.getMeta("totalSpace")));
		map.put("fileMaxSize", StringUtils.toString(fileMaxSize, eiMetadata.getMeta("fileMaxSize")));
		map.put("pwd", StringUtils.toString(pwd, eiMetadata.getMeta("pwd")));
		map.put("password", StringUtils.toString(password, eiMetadata.getMeta("password")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		// The returned map has the same twelve keys fromMap reads, pwd and password included.
		return map;
	}
}
