/*
 * Limits concurrent logins by counting rows from a configurable DAO query filtered by project
 * name, login name and client address, and refusing the login once that count reaches maxOnline;
 * admin is exempt.
 */
package com.renrirex.iplat4j.security.login;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.security.UnknownAuthenticationException;

import java.util.HashMap;
import java.util.Map;

import org.acegisecurity.AuthenticationException;

public class OnlineUserLoginRestrictor implements LoginRestrictor {
	/**
	 * Defaults to 0 when the setter is not called; count >= 0 then always holds, so every
	 * non-admin login is refused.
	 */
	private int maxOnline;
	private String querySQL = "tes00.queryUser";

	/**
	 * @param querySQL the querySQL to set
	 */
	public void setQuerySQL(String querySQL) {
		this.querySQL = querySQL;
	}

	/**
	 * @param maxOnline the maxOnline to set
	 */
	public void setMaxOnline(int maxOnline) {
		this.maxOnline = maxOnline;
	}

	/* (非 Javadoc)
	 * @see com.renrirex.iplat4j.security.login.LoginRestrictor#canLogin(java.lang.String, java.lang.Object, java.util.Map)
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void canLogin(String userName, Object credential, Map props)
			throws AuthenticationException {
		if("admin".equals(userName))
			return;
		
		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		Map param = new HashMap();
		param.put("projectEname", FrameworkInfo.getProjectEname());
		param.put("loginName", userName);
		param.put("ipAddress", (String) props.get("IPADDR"));

		int count = dao.count(this.querySQL, param);
		// E.g. with maxOnline 2, a count of 2 refuses the login while a count of 1 lets it
		// through.
		if (count >= this.maxOnline) {
			throw new UnknownAuthenticationException("在线用户数超过[" + this.maxOnline + "]个，不能再登录");
		}
	}

}
