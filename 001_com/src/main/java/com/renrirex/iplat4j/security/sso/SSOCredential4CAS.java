/*
 * An SSO credential check that ignores the credential string. It relies on session properties set
 * after CAS authentication.
 */
package com.renrirex.iplat4j.security.sso;

import com.renrirex.iplat4j.core.threadlocal.UserSession;

public class SSOCredential4CAS implements SSOCredential {

	public static final String CAS_USER="CAS_USER";//通过cas认证的用户
	public static final String CAS_LOGIN="CAS_LOGIN";//用Y/N判断该用户是否已经通过cas认证
	@Override
	public String composeCredential(String user, String target) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean validateCredential(String cre, String user) {
		String casUser=UserSession.getProperty(CAS_USER).toString();
		String casLogin=UserSession.getProperty(CAS_LOGIN).toString();
		// Passes only when the session's CAS user equals the given name exactly and the CAS login
		// flag is the string "Y".
		if(casUser.equals(user)&&"Y".equals(casLogin)){
			return true;
		}
		return false;
	}

}
