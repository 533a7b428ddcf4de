package com.renrirex.iplat4j.core.security.sso;

/**
 * Checks whether a credential string matches a user name. The result is only ever true or false.
 */
public interface CredentialChecker {

	/**
	 * 验证 Credential
	 * 
	 * @param cre
	 *            被验证的凭据串
	 * @param user
	 *            被验证的用户名
	 * @return 验证通过（true）或不通过（false）
	 */
	boolean validateCredential(String cre, String user);

}
