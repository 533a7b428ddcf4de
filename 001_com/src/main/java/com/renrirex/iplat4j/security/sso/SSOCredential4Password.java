/*
 * Builds and checks SSO credentials as the MD5 of the current minute, in yyyyMMddHHmm form,
 * followed by the user's coded password from the security bridge. Only a holder of the stored
 * coded password can produce a matching value for a given minute.
 */
package com.renrirex.iplat4j.security.sso;

import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.util.ByteUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SSOCredential4Password extends SSOCredentialBase {
	private static SimpleDateFormat CREDENTIAL_FORMAT = new SimpleDateFormat(
			"yyyyMMddHHmm");

	/**
	 * The credential changes every minute and is tied to the password as stored by the bridge, so
	 * a password change invalidates outstanding credentials.
	 */
	public String composeCredential(String user, String target) {
		Calendar now = Calendar.getInstance();
		String minuteStr = formatMinute(now);
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String codedPwd = b.getUserCodedPassword(user);
		return ByteUtils.MD5(minuteStr + codedPwd);
	}

	public Calendar checkCredential(String cre, String user) {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String codedPwd = b.getUserCodedPassword(user);
		// The defaults test offsets -60 through 29 minutes from now, so a credential is good from
		// 29 minutes before its minute to 60 after.
		for (int i = lifecycleFrom; i < lifecycleTo; i++) {
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.MINUTE, i);
			String minuteStr = formatMinute(cal);
			String candidate = ByteUtils.MD5(minuteStr + codedPwd);
			// The returned Calendar is the matching minute. SSOCredentialBase stores it for
			// one-time credentials and uses it to expire them later.
			if (candidate.equals(cre)) {
				return cal;
			}
		}
		return null;
	}

	private static String formatMinute(Calendar cal) {
		synchronized (CREDENTIAL_FORMAT) {
			return CREDENTIAL_FORMAT.format(cal.getTime());
		}
	}
}
