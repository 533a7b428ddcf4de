package com.renrirex.iplat4j.security.sso;

/**
 * 用户密码修改的回调接口
 * 
 * 
 */
public interface PasswordChangedObserver {
	/**
	 * 用户密码修改的回调方法
	 * 
	 * @param user
	 * @param oldPwd
	 * @param newPwd
	 */
	void onPasswordChanged(String user, String oldPwd, String newPwd);
}
