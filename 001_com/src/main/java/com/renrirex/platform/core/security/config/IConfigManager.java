package com.renrirex.platform.core.security.config;

/**
 * 配置管理接口.
 * 
 */
public interface IConfigManager {

	/**
	 * 设置用户过期时间间隔（用户创建多长时间之后过期，单位：月）.
	 *
	 * @param months 月
	 */
	void setUserExpireDateInterval(int months);
	
	/**
	 * 设置用户口令过期时间间隔（用户口令创建多长时间之后过期，单位：日）.
	 *
	 * @param days 日
	 */
	void setUserPasswordExpireDateInterval(int days);
	
	/**
	 * 设置登录令牌过期时间间隔（多长时间之后过期，单位：秒）.
	 *
	 * @param seconds 秒
	 */
	void setTokenExpireTimeInterval(int seconds);
	
	/**
	 * 获取用户过期时间间隔（用户创建多长时间之后过期，单位：月）.
	 * 默认值：60
	 *
	 * @return 月
	 */
	int getUserExpireDateInterval();
	
	/**
	 * 获取用户口令过期时间间隔（用户口令创建多长时间之后过期，单位：日）.
     * 默认值：90
	 *
	 * @return 日
	 */
	int getUserPasswordExpireDateInterval();
	
	/**
	 * 获取登录令牌过期时间间隔（多长时间之后过期，单位：秒）.
	 * 默认值：20分钟
	 *
	 * @return 秒
	 */
	int getTokenExpireTimeInterval();
	
    /**
     * 设置配置项.
     *
     * @param name 名称
     * @param value 值
     */
	void setConfig(String name, String value);
	
    /**
     * 获取配置项.
     *
     * @param name 名称
     * @return 值
     */
	String getConfig(String name);
}
