package com.renrirex.iplat4j.core.security.login;

import com.renrirex.iplat4j.core.security.web.PlatformWebAuthenticationDetails;

import org.springframework.security.core.AuthenticationException;

/**
 * Hooks run around a login attempt; canLogin blocks the attempt by throwing, afterLogin runs after
 * a failed login.
 */
public interface LoginRestrictor 
{
	/**
	 * 判断当前用户是否可以登录,若不能则通过设定抛出登录异常
	 * @param username - 用户输入的用户名
	 * @param password - 用户输入的口令
	 * @param details  - 登录相关信息，如登录ip
	 */
	void canLogin(String username, Object password, PlatformWebAuthenticationDetails details) throws AuthenticationException;
	
	/**
	 * 当用户登录失败时，执行后置操作,如记录用户失败登录次数等 
	 * @param username			 登录用户名
	 * @param password			 登录口令
	 * @param details			 登录相关信息，如登录ip
	 * @param authenticationFail 用户登录失败异常
	 */
	void afterLogin(String username, Object password, PlatformWebAuthenticationDetails details, Object authenticationFail) throws AuthenticationException;
}
