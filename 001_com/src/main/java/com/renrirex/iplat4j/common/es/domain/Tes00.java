/*
 * Holds one login-session row, covering the project, session, login name, address and client
 * details, and converts it to and from a plain Map for the DaoEPBase layer. The constructor
 * registers all eight columns in the inherited eiMetadata. Unlike a cast-based mapping, fromMap
 * turns each map value into a string with StringUtils.toString before choosing between it and the
 * current field value. toMap passes each column's EiColumn straight to StringUtils.toString.
 */
package com.renrirex.iplat4j.common.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tes00 extends DaoEPBase {
	/**
	 * 项目英文名
	 */
	private String projectEname = " ";
	/**
	 * 会话标识
	 */
	private String sessionId = " ";
	/**
	 * 用户登录名
	 */
	private String loginName = " ";
	/**
	 * 登录IP地址
	 */
	private String ipAddress = " ";
	/**
	 * 创建时间
	 */
	private String createTime = " ";
	/**
	 * 浏览器信息
	 */
	private String browserType = " ";
	/**
	 * 用户操作系统
	 */
	private String userSystem = " ";
	/**
	 * 登入端信息
	 */
	private String loginEnd = " ";

	/**
	 * Four columns form the primary key: projectEname, loginName, ipAddress and sessionId. The
	 * other four hold client details with length 256.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("projectEname");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(250);
		eiColumn.setDescName("项目英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("loginName");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(512);
		eiColumn.setDescName("用户登录名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ipAddress");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(512);
		eiColumn.setDescName("登录IP地址");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("createTime");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("创建时间");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("browserType");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("浏览器信息");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("userSystem");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("用户操作系统");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("loginEnd");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("登入端信息");
		eiMetadata.addMeta(eiColumn);

		// sessionId is declared second among the fields but registered last here. Both fromMap and
		// toMap look columns up by name, so this order does not change which metadata each field
		// gets.
		eiColumn = new EiColumn("sessionId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(512);
		eiColumn.setDescName("会话标识");
		eiMetadata.addMeta(eiColumn);
	}

	/**
	 * Running initMetaData here is what makes every getMeta call in toMap find its column.
	 */
	public Tes00() {
		initMetaData();
	}

	/**
	 * projectEname<br>
	 */
	public String getProjectEname() {
		return this.projectEname;
	}

	/**
	 * projectEname<br>
	 */
	public void setProjectEname(String projectEname) {
		// Setters store the argument unchecked, so a null or over-long value is kept as is until
		// toMap formats it.
		this.projectEname = projectEname;
	}

	/**
	 * sessionId<br>
	 */
	public String getSessionId() {
		return this.sessionId;
	}

	/**
	 * sessionId<br>
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * loginName<br>
	 */
	public String getLoginName() {
		return this.loginName;
	}

	/**
	 * loginName<br>
	 */
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	/**
	 * ipAddress<br>
	 */
	public String getIpAddress() {
		return this.ipAddress;
	}

	/**
	 * ipAddress<br>
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/**
	 * createTime<br>
	 */
	public String getCreateTime() {
		return this.createTime;
	}

	/**
	 * createTime<br>
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * browserType<br>
	 */
	public String getBrowserType() {
		return this.browserType;
	}

	/**
	 * browserType<br>
	 */
	public void setBrowserType(String browserType) {
		this.browserType = browserType;
	}

	/**
	 * userSystem<br>
	 */
	public String getUserSystem() {
		return this.userSystem;
	}

	/**
	 * userSystem<br>
	 */
	public void setUserSystem(String userSystem) {
		this.userSystem = userSystem;
	}

	/**
	 * loginEnd<br>
	 */
	public String getLoginEnd() {
		return this.loginEnd;
	}

	/**
	 * loginEnd<br>
	 */
	public void setLoginEnd(String loginEnd) {
		this.loginEnd = loginEnd;
	}

	@Override
	public void fromMap(Map map) {
		// Each value goes through the single-argument StringUtils.toString rather than a String
		// cast, so map entries of other types are accepted without a cast. The field's current
		// value is passed as the fallback to defaultIfEmpty.
		setProjectEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectEname")), projectEname));
		setSessionId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sessionId")), sessionId));
		setLoginName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("loginName")), loginName));
		setIpAddress(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("ipAddress")), ipAddress));
		setCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("createTime")), createTime));
		setBrowserType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("browserType")), browserType));
		setUserSystem(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userSystem")), userSystem));
		setLoginEnd(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("loginEnd")), loginEnd));
	}

	@Override
	public Map toMap() {
		// This toMap uses the overload that takes the EiColumn itself instead of separate field
		// and scale lengths. Each key must match a name registered in initMetaData, and all eight
		// are.
		Map map = new HashMap();

		map.put("projectEname", StringUtils.toString(projectEname, eiMetadata.getMeta("projectEname")));
		map.put("sessionId", StringUtils.toString(sessionId, eiMetadata.getMeta("sessionId")));
		map.put("loginName", StringUtils.toString(loginName, eiMetadata.getMeta("loginName")));
		map.put("ipAddress", StringUtils.toString(ipAddress, eiMetadata.getMeta("ipAddress")));
		map.put("createTime", StringUtils.toString(createTime, eiMetadata.getMeta("createTime")));
		map.put("browserType", StringUtils.toString(browserType, eiMetadata.getMeta("browserType")));
		map.put("userSystem", StringUtils.toString(userSystem, eiMetadata.getMeta("userSystem")));
		map.put("loginEnd", StringUtils.toString(loginEnd, eiMetadata.getMeta("loginEnd")));

		return map;
	}

}
