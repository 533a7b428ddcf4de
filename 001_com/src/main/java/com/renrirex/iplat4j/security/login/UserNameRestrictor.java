/*
 * This refuses any user name that contains one of the comma-separated fragments set through
 * setIllegalChar, and reports the first fragment found.
 */
package com.renrirex.iplat4j.security.login;

import java.util.Map;

import org.acegisecurity.AuthenticationException;

public class UserNameRestrictor implements LoginRestrictor {

	private String illegalChars;

	public void setIllegalChar(String illegalChar) {
		this.illegalChars = illegalChar;
	}

	public void canLogin(String userName, Object credential, Map props)
			throws AuthenticationException {
		// setIllegalChar must be called before this, since the setting is split here without a
		// null check.
		String[] chars = illegalChars.split(",");
		for (int i = 0; i < chars.length; i++) {
			if (userName.contains(chars[i])) {
				throw new IllegalArgumentException("不能输入特殊字符【"
						+ chars[i] + "】");
			}
		}
	}

}
