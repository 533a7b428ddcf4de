/*
 * Allows the name "admin" unconditionally and requires every other user name to be exactly six
 * characters long, e.g. "12345" is refused with an IllegalArgumentException.
 */
package com.renrirex.iplat4j.security.login;

import java.util.Map;

import org.acegisecurity.AuthenticationException;

public class EmployeeNoRestrictor implements LoginRestrictor {

	/* (非 Javadoc)
	 * @see com.renrirex.iplat4j.security.login.LoginRestrictor#canLogin(java.lang.String, java.lang.Object, java.util.Map)
	 */
	@SuppressWarnings("unchecked")
	public void canLogin(String userName, Object credential, Map props) throws AuthenticationException {
		if (!"admin".equals(userName) && (userName.length() != 6)) {
			throw new IllegalArgumentException("您的工号应该是6位");
		}
	}

}
