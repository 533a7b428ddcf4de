/*
 * Stores and reads three security intervals as text rows through the shared security DAO, and
 * setConfig and getConfig are the only paths to storage. Each typed setter rejects zero or
 * negative values before writing the decimal text. Each typed getter reads that text back and
 * parses it, and falls back to a fixed default when the value is absent or not a number.
 */
package com.renrirex.iplat4j.core.security.config;

import com.renrirex.iplat4j.core.security.base.InvalidArgsException;
import com.renrirex.iplat4j.core.security.base.SecurityDaoFactory;

import java.util.HashMap;
import java.util.Map;

public class ConfigManager implements IConfigManager
{	
	/**
	 * These are the keys under which the three intervals are stored, and a typed setter and its
	 * matching getter must use the same key.
	 */
	private final static String CONFIG_INTERVAL_USER_PASSWORD_EXPIRE_DATE = "config.interval.user.password.expire.date";
	private final static String CONFIG_INTERVAL_TOKEN_EXPIRE_TIME        = "config.interval.token.expire.time";
	private final static String CONFIG_INTERVAL_USER_EXPIRE_DATE         = "config.interval.user.expire.date";
	
	public void setUserExpireDateInterval(int date) 
	{
		if (date <= 0)
		{
			throw new InvalidArgsException(date + "", "用户过期时间间隔");
		}
		
		setConfig(CONFIG_INTERVAL_USER_EXPIRE_DATE, date + "");
	}

	public void setConfig(String configName, String configVal) 
	{
		// ConfigName and ConfigValue are the names passed to the Config.Update statement, so
		// renaming them changes what that statement receives.
		Map param = new HashMap();
		param.put("ConfigName", configName);
		param.put("ConfigValue", configVal);
		SecurityDaoFactory.getInstance().getDao().update("Config.Update", param);
	}

	public String getConfig(String configName) 
	{
		Map param = new HashMap();
		param.put("ConfigName", configName);
		return (String) SecurityDaoFactory.getInstance().getDao().queryForObject("Config.Query", param);
	}

	public void setTokenExpireTimeInterval(int time) 
	{
		if (time <= 0)
		{
			throw new InvalidArgsException(time + "", "登录令牌过期时间间隔");
		}
		setConfig(CONFIG_INTERVAL_TOKEN_EXPIRE_TIME, time + "");
	}

	public void setUserPasswordExpireDateInterval(int date) 
	{
		if (date <= 0)
		{
			throw new InvalidArgsException(date + "", "用户口令过期时间间隔");
		}
		setConfig(CONFIG_INTERVAL_USER_PASSWORD_EXPIRE_DATE, date + "");
	}

	public int getTokenExpireTimeInterval() 
	{
		String config = getConfig(CONFIG_INTERVAL_TOKEN_EXPIRE_TIME);
		// 1200 is returned whenever the stored text cannot be parsed, including when nothing is
		// stored, since Integer.parseInt(null) also throws NumberFormatException. For example, a
		// stored "abc" prints a stack trace and yields 1200. A stored "0" is returned as is,
		// because only the setters check the range.
		int time = 1200;
		try
		{
			time = Integer.parseInt(config);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		return time;
	}

	public int getUserExpireDateInterval() 
	{
		String config = getConfig(CONFIG_INTERVAL_USER_EXPIRE_DATE);
		int date = 60;
		try
		{
			date = Integer.parseInt(config);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		return date;
	}

	public int getUserPasswordExpireDateInterval() 
	{
		String config = getConfig(CONFIG_INTERVAL_USER_PASSWORD_EXPIRE_DATE);
		int time = 90;
		try
		{
			time = Integer.parseInt(config);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		return time;
	}
}
