/*
 * Rejects passwords that wholly match a configured regular expression and reports a configured
 * description; both are given through setters before validation.
 */
package com.renrirex.iplat4j.security.pwd;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * 口令不合法校验基类
 * </p>
 * 
 */
public class IllegalRegexPasswordChecker extends PasswordChecker {
	private String regex = null;
	private String desc = null;

	public IllegalRegexPasswordChecker() {
	}
	
	public boolean validatePassword(String user, String pwd) {
		// Compiled again on each call; a null regex makes compile throw.
		Pattern p = Pattern.compile(this.regex);
		Matcher m = p.matcher(pwd);
		
		// matches needs the whole password to fit, so a partial match passes.
		boolean ok = !m.matches();
		
		return ok;
	}

	//allow override this method
	public void setDesc(String s) {
		this.desc = s;
	}

  public String getDesc() {
    return this.desc;
  }

	public void setRegex(String r) {
		this.regex = r;
	}
	
	public static void main(String[] argc) {
		String regex = "^([\\d]{2}|[\\d]{4})\\-([1-9]|0[1-9]|1[012])\\-([1-9]|0[1-9]|[12][0-9]|3[01])$";
		
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher("11-11-01");
		
		boolean r = m.matches();
		
		System.out.println(r);
	}
}
