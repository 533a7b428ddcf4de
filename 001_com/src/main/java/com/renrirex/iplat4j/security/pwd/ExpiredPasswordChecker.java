package com.renrirex.iplat4j.security.pwd;

import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

/**
 * <p>
 * 检查口令是否已经过期
 * </p>
 */
public class ExpiredPasswordChecker extends PasswordChecker {
	
	public ExpiredPasswordChecker() {
		
	}
	
  /**
   * Refuses the user's stored password once the bridge reports it expired. Another password (a new
   * one being set, or an SSO credential) is not judged by the stored expiry, as the lifecycle check.
   */
  public boolean validatePassword(String user, String pwd) {
  	boolean rt = false;
  	
  	SecurityBridge bridge = SecurityBridgeFactory.getBridge();
  	boolean expired = bridge.isUserPwdExpired(user);
  	rt = !expired || !bridge.isPasswordOK(user, pwd);
  	
  	return rt;
  }

  public String getDesc() {
    return "口令已过期, 需要重新设置";
  }
}
