/*
 * Stores and reads three interval settings as name/value text through the DAO from
 * SecurityFactory. Each setter rejects zero or negative values with InvalidArgsException and
 * passes the number as text to setConfig, which runs Config.Update. Each getter reads the text
 * back through getConfig and Config.Query, then parses it, falling back to a built-in default when
 * parsing fails.
 */
package com.renrirex.platform.core.security.config;

import com.renrirex.platform.core.security.base.InvalidArgsException;
import com.renrirex.platform.core.security.base.SecurityFactory;

import java.util.HashMap;
import java.util.Map;

public class ConfigManager implements IConfigManager {
	/**
	 * Keys stored as ConfigName; a setter and its getter must share a key, or reads fall back to
	 * defaults.
	 */
	private static final String CONFIG_INTERVAL_USER_PASSWORD_EXPIRE_DATE = "config.interval.user.password.expire.date";
	private static final String CONFIG_INTERVAL_TOKEN_EXPIRE_TIME = "config.interval.token.expire.time";
	private static final String CONFIG_INTERVAL_USER_EXPIRE_DATE = "config.interval.user.expire.date";

	public void setUserExpireDateInterval(int numMonth) {
		if (numMonth <= 0) {
			throw new InvalidArgsException(numMonth + "", "用户过期时间间隔");
		}
		this.setConfig(CONFIG_INTERVAL_USER_EXPIRE_DATE, numMonth + "");
	}

	/**
	 * ConfigName and ConfigValue are the parameter names the Config.Update statement receives;
	 * values are always stored as text.
	 */
	public void setConfig(String fieldName, String fieldValue) {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("ConfigName", fieldName);
		map.put("ConfigValue", fieldValue);
		SecurityFactory.getInstance().getDao().update(
				"Config.Update", map);
	}

	public String getConfig(String fieldName) {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("ConfigName", fieldName);
		return (String) SecurityFactory.getInstance().getDao().queryForObject(
				"Config.Query", map);
	}

	public void setTokenExpireTimeInterval(int numSecond) {
		if (numSecond <= 0) {
			throw new InvalidArgsException(numSecond + "", "登录令牌过期时间间隔");
		}
		this.setConfig(CONFIG_INTERVAL_TOKEN_EXPIRE_TIME, numSecond + "");
	}

	public void setUserPasswordExpireDateInterval(int numDay) {
		if (numDay <= 0) {
			throw new InvalidArgsException(numDay + "", "用户口令过期时间间隔");
		}
		this.setConfig(CONFIG_INTERVAL_USER_PASSWORD_EXPIRE_DATE, numDay + "");
	}

	public int getTokenExpireTimeInterval() {
		String tokenExpireTimeInterval = this.getConfig(CONFIG_INTERVAL_TOKEN_EXPIRE_TIME);
		// Default is 20 * 60 = 1200. Integer.parseInt also throws NumberFormatException on null,
		// so an absent value returns this too.
		int defaultTokenExpireTime = 20 * 60;
		try {
			return Integer.parseInt(tokenExpireTimeInterval);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return defaultTokenExpireTime;
		}
	}

	public int getUserExpireDateInterval() {
		String userExpireDateInterval = this.getConfig(CONFIG_INTERVAL_USER_EXPIRE_DATE);
		// 2 * 30 = 60, returned when the stored value is absent or not an integer.
		int defaultUserExpireDateInterval = 2 * 30;
		try {
			return Integer.parseInt(userExpireDateInterval);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return defaultUserExpireDateInterval;
		}
	}

	public int getUserPasswordExpireDateInterval() {
		String userPasswordExpireDateInterval = this.getConfig(CONFIG_INTERVAL_USER_PASSWORD_EXPIRE_DATE);
		// 3 * 30 = 90 when the stored value cannot be parsed.
		int defaultUserPasswordExpireDateInterval = 3 * 30;
		try {
			return Integer.parseInt(userPasswordExpireDateInterval);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return defaultUserPasswordExpireDateInterval;
		}
	}

}
