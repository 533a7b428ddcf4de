/*
 * Carries the login name, password and login properties through authentication, then collects the
 * authorities granted.
 */
package com.renrirex.iplat4j.security;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.providers.AbstractAuthenticationToken;

/**
 * 用户名/口令认证令牌，附带登录时的属性（IP地址、浏览器信息、请求参数等），
 * 认证通过后加入授予的权限。
 */
public class IpAuthenticationToken extends AbstractAuthenticationToken {

	private static final long serialVersionUID = 1L;

	private Object principal;
	private Object credentials;
	private Map properties;
	/**
	 * Starts empty and only grows; duplicate authorities are kept.
	 */
	private List authorities = new ArrayList();

	public IpAuthenticationToken(String principal, String credentials, Map properties) {
		this.principal = principal;
		this.credentials = credentials;
		// The map is kept by reference, so later changes the caller makes to it show through
		// getProperties.
		this.properties = properties;
	}

	public Object getPrincipal() {
		return principal;
	}

	public Object getCredentials() {
		return credentials;
	}

	public void setCredentials(String credentials) {
		this.credentials = credentials;
	}

	public Map getProperties() {
		return properties;
	}

	public void setProperties(Map properties) {
		this.properties = properties;
	}

	public void addAuthorities(GrantedAuthority[] granted) {
		// Appends in array order; a null array throws NullPointerException from Arrays.asList.
		authorities.addAll(Arrays.asList(granted));
	}

	/**
	 * Builds a new array on each call, so changing the returned array leaves the token's list
	 * untouched.
	 */
	public GrantedAuthority[] getAuthorities() {
		return (GrantedAuthority[]) authorities.toArray(new GrantedAuthority[authorities.size()]);
	}
}
