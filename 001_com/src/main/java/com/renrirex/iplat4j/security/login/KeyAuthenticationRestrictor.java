/*
 * Forces key-based login for members of a role whose name the security bridge resolves from two
 * fixed labels: such users must arrive with p_authen equal to 1, otherwise the login is refused.
 * Users outside that role pass whatever p_authen holds.
 */
package com.renrirex.iplat4j.security.login;

import com.renrirex.iplat4j.security.UnknownAuthenticationException;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.Map;

import org.acegisecurity.AuthenticationException;

public class KeyAuthenticationRestrictor implements LoginRestrictor {

	/* (非 Javadoc)
	 * @see com.renrirex.iplat4j.security.login.LoginRestrictor#canLogin(java.lang.String, java.lang.Object, java.util.Map)
	 */
	@SuppressWarnings("unchecked")
	public void canLogin(String userName, Object credential, Map props) throws AuthenticationException {
		// p_authen must be present and numeric; a missing value throws NullPointerException and
		// non-digits throw NumberFormatException, before the role check runs.
		int isUsingKey=Integer.valueOf(props.get("p_authen").toString());
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String needKeyAuthenRoleName = b.getRoleName("组织机构标签","角色类型标签");
		boolean needKeyAuthen=b.isRoleMember(needKeyAuthenRoleName, userName);//判断该用户是否为强制Key认证用户
		if(needKeyAuthen){//如果该用户为强制Key认证用户，则验证必须为Key登录
			if(isUsingKey!=1)
				throw new UnknownAuthenticationException("用户不能访问系统,原因[未插入安全证书]");
		}
	}

}
