/*
 * Stores authentication ticket fields as String values in a HashMap, under fixed key names, with a
 * getter and setter per field. Every accessor goes through getStringValue and setStringValue, so
 * the same entries can also be read or written directly by key through the map.
 */
package com.renrirex.platform.core.security.authentication;

import java.util.HashMap;

/**
 * 认证票据
 */
public class AuthenToken extends HashMap {
	
	private static final long serialVersionUID = 1L;
	
	// 票据.
	private static String KEY_TOKEN_TICKET = "Ticket";
	// 登录用户
	private static String KEY_TOKEN_USER_NAME = "UserName";
	// Token的生成时间.
	private static String KEY_TOKEN_CREATE_TIME = "CreateTime";
	// 上一次活动时间.
	private static String KEY_TOKEN_LAST_ACTIVE_TIME = "LastActiveTime";
	// 服务位置.
	private static String KEY_TOKEN_LOCATION = "Location";
	// 登录角色.
	private static String KEY_TOKEN_ROLE = "Role";
	// 登录应用范围.
	private static String KEY_TOKEN_TARGET = "Target";
	// 登录应用名称.
	private static String KEY_TOKEN_APP_NAME = "AppName";
	// 单点登录请求时间戳.
	private static String KEY_TOKEN_TIME = "Time";
	// 签名.
	private static String KEY_TOKEN_SIGN = "Sign";

	public String getTicket() {
		return getStringValue(KEY_TOKEN_TICKET);
	}
	public void setTicket(String ticket) {
		setStringValue(KEY_TOKEN_TICKET, ticket);
	}

	public String getUserName() {
		return getStringValue(KEY_TOKEN_USER_NAME);
	}
	public void setUserName(String userName) {
		setStringValue(KEY_TOKEN_USER_NAME, userName);
	}

	public String getCreateTime() {
		return getStringValue(KEY_TOKEN_CREATE_TIME);
	}
	public void setCreateTime(String createTime) {
		setStringValue(KEY_TOKEN_CREATE_TIME, createTime);
	}

	public String getLastActiveTime() {
		return getStringValue(KEY_TOKEN_LAST_ACTIVE_TIME);
	}
	public void setLastActiveTime(String lastActiveTime) {
		setStringValue(KEY_TOKEN_LAST_ACTIVE_TIME, lastActiveTime);
	}

	public String getLocation() {
		return getStringValue(KEY_TOKEN_LOCATION);
	}
	public void setLocation(String location) {
		setStringValue(KEY_TOKEN_LOCATION, location);
	}

	public String getRole() {
		return getStringValue(KEY_TOKEN_ROLE);
	}
	public void setRole(String role) {
		setStringValue(KEY_TOKEN_ROLE, role);
	}
	
	public String getAppName() {
		return getStringValue(KEY_TOKEN_APP_NAME);
	}
	public void setAppName(String appName) {
		setStringValue(KEY_TOKEN_APP_NAME, appName);
	}
	
	public String getTarget() {
		return getStringValue(KEY_TOKEN_TARGET);
	}
	public void setTarget(String target) {
		setStringValue(KEY_TOKEN_TARGET, target);
	}
	
	/**
	 * Time and CreateTime are separate keys. Both hold times as plain strings, and no format is
	 * enforced here.
	 */
	public String getTime() {
		return getStringValue(KEY_TOKEN_TIME);
	}
	public void setTime(String time) {
		setStringValue(KEY_TOKEN_TIME, time);
	}

	public String getSign() {
		return getStringValue(KEY_TOKEN_SIGN);
	}
	/**
	 * The signature is stored as given; nothing here computes or verifies it.
	 */
	public void setSign(String signature) {
		setStringValue(KEY_TOKEN_SIGN, signature);
	}

	/**
	 * Returns null both for an absent key and for a key mapped to null. A non-String value put
	 * under the key through the raw map throws ClassCastException here.
	 */
	public String getStringValue(String key) {
		if (this.containsKey(key)) {
			return (String) get(key);
		}
		return null;
	}

	/**
	 * A null value is still stored as a mapping, so containsKey stays true while the getter
	 * returns null.
	 */
	public void setStringValue(String key, String value) {
		put(key, value);
	}
}
