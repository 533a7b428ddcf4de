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
   * Passes only while the bridge reports that the user's password has not expired; the password
   * argument is ignored.
   */
  public boolean validatePassword(String user, String pwd) {
  	boolean rt = false;
  	
  	SecurityBridge bridge = SecurityBridgeFactory.getBridge();
  	boolean expired = bridge.isUserPwdExpired(user);
  	rt = !expired; 
  	
  	return rt;
  }

  public String getDesc() {
    return "口令已过期, 需要重新设置";
  }
}
