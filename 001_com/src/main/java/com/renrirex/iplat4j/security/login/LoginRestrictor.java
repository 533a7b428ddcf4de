/*
 * Declares a pre-login check that examines a user's name, credential and extra properties, and may
 * reject the login with an AuthenticationException.
 */
package com.renrirex.iplat4j.security.login;

import java.util.Map;

import org.acegisecurity.AuthenticationException;

/**
 * <h5>登录检测</h5>
 * 
 * <p>
 * 该登录检测主要是针对用户登录信息进行检测。
 * </p>
 */
public interface LoginRestrictor {
	/**
	 * The method returns nothing, so a rejection can only show up as a thrown exception; returning
	 * normally lets the login go ahead.
	 */
	public void canLogin(String userName, Object credential, @SuppressWarnings("rawtypes")Map props) throws AuthenticationException;
}
