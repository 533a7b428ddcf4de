package com.renrirex.iplat4j.core.security.config;

/**
 * Typed accessors over a name/value configuration store; the interval setters take positive values
 * only.
 */
public interface IConfigManager 
{
	/**
	 * 设置用户过期时间间隔
	 */
	void setUserExpireDateInterval (int date);
	
	/**
	 * 设置用户口令过期时间
	 * 
	 * @param time 单位为天
	 */
	void setUserPasswordExpireDateInterval (int time);
	
	/**
	 * 设置登录令牌过期时间间隔
	 * 
	 * @param time 单位为秒
	 */
	void setTokenExpireTimeInterval (int time);
	
	/**
	 * 获取用户过期时间间隔
	 */
	int getUserExpireDateInterval ();
	
	/**
	 * 获取用户口令过期时间间隔
	 * 
	 * @return 单位为天
	 */
	int getUserPasswordExpireDateInterval ();
	
	/**
	 * 获取登录令牌过期时间间隔
	 * 
	 * @return 单位为秒
	 */
	int getTokenExpireTimeInterval ();
	
	/**
	 * 设置指定配置项
	 * 
	 * @param configName  配置项名字
	 * @param configValue 配置值
	 */
	void setConfig (String configName, String configValue);
	
	
	/**
	 * 获取指定配置项
	 * 
	 * @param configName  配置项名字
	 * @return 配置项的值，不存在或值为null的配置项将返回null
	 */
	String getConfig (String configName);
}
