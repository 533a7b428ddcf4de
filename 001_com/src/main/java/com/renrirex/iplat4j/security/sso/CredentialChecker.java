package com.renrirex.iplat4j.security.sso;

/**
 * There is no target parameter, so the checked system must come from cre or the implementation.
 */
public interface CredentialChecker {
	/**
	 * 验证给定的cre(credential)是否有权限登录某个系统
	 *
	 * @param cre
	 * @return
	 */
	boolean validateCredential(String cre, String user);

}
