/*
 * Requires a post (role) chosen at login, passed as POST in the properties, and refuses the login
 * unless the security bridge confirms the user is a member of that role; a missing post is refused
 * before the bridge is consulted.
 */
package com.renrirex.iplat4j.security.login;

import com.renrirex.iplat4j.security.UnknownAuthenticationException;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.Map;

import org.acegisecurity.AuthenticationException;

public class PostLoginRestrictor implements LoginRestrictor {

	/* (非 Javadoc)
	 * @see com.renrirex.iplat4j.security.login.LoginRestrictor#canLogin(java.lang.String, java.lang.Object, java.util.Map)
	 */
	@SuppressWarnings("unchecked")
	public void canLogin(String userName, Object credential, Map props) throws AuthenticationException {
		String role = (String) props.get("POST");
		if (role == null)
			throw new UnknownAuthenticationException("没有选择岗位信息");
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		if (!b.isRoleMember(role, userName)) {
			throw new UnknownAuthenticationException(new StringBuilder("用户[").append(userName).append("]不属于岗位[").append(role)
					.append("]").toString());
		}
	}

}
