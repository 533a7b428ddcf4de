/*
 * Wraps the parent's authentication to time each successful call and records the user, the
 * authentication method and the elapsed milliseconds in a static string.
 */
package com.renrirex.iplat4j.security.epass;

import com.renrirex.iplat4j.security.AuthenticationService;

import java.util.Map;

import org.acegisecurity.AuthenticationException;
import org.acegisecurity.GrantedAuthority;

public class EpassAuthenticationServiceForTest extends
		EpassAuthenticationService implements AuthenticationService {

	/**
	 * Shared by all instances and threads, so the last successful login overwrites the value; a
	 * failed login leaves the previous value in place.
	 */
	public static String loginTime = "";

	
	public GrantedAuthority authenticate(String userName, Object credential,
			Map props) throws AuthenticationException {
		// The time is taken around the parent call, so an exception from it skips everything
		// below.
		long start = System.currentTimeMillis();
		GrantedAuthority ga=super.authenticate(userName, credential, props);
		long end = System.currentTimeMillis();
		String authen = (String) props.get("Authentication");
		String authenType = "认证方式:";
		if (null == authen) {
			authenType += "UserName/Password";
		}
		else{
			// Only the label is rebuilt here; for example, a bean name "casCred" becomes
			// "SSO/casCred" in the recorded text.
			authen = "SSO/" + authen;
			authenType += authen;
		}
		long total = end - start;
		loginTime = new StringBuilder().append("用户:").append(userName).append(",")
				.append(authenType).append(",花费时间:").append(total).append("ms")
				.toString();
		return ga;
	}

}
