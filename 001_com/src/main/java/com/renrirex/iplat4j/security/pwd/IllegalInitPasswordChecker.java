/*
 * Rejects any password exactly equal to the login name, case-sensitively.
 */
package com.renrirex.iplat4j.security.pwd;

/**
 * <p>
 * 用户密码不能为登录名称
 * </p>
 */
public class IllegalInitPasswordChecker extends PasswordChecker {	

  public boolean validatePassword(String user, String pwd) {
  	boolean rt = false;
  	
  	// A null user throws here; a null password passes.
  	if (user.equals(pwd)) {
  		rt = false;
  	} else {
  		rt = true;
  	}
  	return rt;
  }

  public String getDesc() {
    return "不能使用登录名作为口令";
  }
}
