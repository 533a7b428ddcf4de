/*
 * Declares user lookup, identity checking and admin checks. SSOCredentialBase obtains an
 * implementation through SecurityFactory, calls getUser and reads getValid on the result. The
 * TOKEN constants hold role and ACL name strings.
 */
package com.renrirex.iplat4j.core.security.user;

import com.renrirex.iplat4j.core.ei.EiInfo;

/**
* 用户及角色管理服务
*
*/
public interface IUserManager {

	public static final String TOKEN_VERIFIED = "ROLE_VERIFIED";

	public static final String TOKEN_USER = "ROLE_USER";

	public static final String TOKEN_ADMIN = "ROLE_ADMIN";
	
	public static final String TOKEN_ACL_VERIFIED = "ACL_VERIFIED";
	
	public static final String TOKEN_ANONYMOUS = "ROLE_ANONYMOUS";

	/**
	 * 查询用户信息
	 * 
	 * @param userId
	 * @return
	 */
	public User getUser(String userId);

	/**
	 * 验证用户身份
	 * 
	 * @param userName
	 * @param loginPsw
	 * @return EiInfo
	 */
	public EiInfo checkIdentity(String userName, String loginPsw);

	public boolean isSystemAdmin(String user);

	public boolean isProjectAdmin(String user);
}
