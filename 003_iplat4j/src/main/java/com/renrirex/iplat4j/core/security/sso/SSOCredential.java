package com.renrirex.iplat4j.core.security.sso;

/**
 * 单点登录凭据：可合成凭据串，并验证凭据串与用户名是否匹配。<br/>
 *
 * 凭据验证给出明确的 true（合法）或者 false（不合法）结果。<br/>
 * 凭据检验的输入参数由 凭据串 与 用户名 组成。<br/>
 *
 */
public interface SSOCredential extends CredentialChecker {

	/**
	 * 合成 Credential
	 * 
	 * @param key 分发密码
	 * @param user
	 *            用户名
	 * @return 合成的凭据串
	 */
	String composeCredential(String key, String user);

}
