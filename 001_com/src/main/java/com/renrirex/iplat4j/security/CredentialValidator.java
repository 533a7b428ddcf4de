/*
 * Builds a time-based credential by hashing the current minute with the user's coded password from
 * the security bridge, so the result changes each minute.
 */
package com.renrirex.iplat4j.security;

import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.util.ByteUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CredentialValidator {

	private static SimpleDateFormat CREDENTIAL_FORMAT = new SimpleDateFormat(
			"yyyyMMddHHmm");

	public static String getCredential(String username) {
		Calendar now = Calendar.getInstance();
		String minuteStr;
		// SimpleDateFormat is not thread-safe, so the shared static instance is locked while
		// formatting.
		synchronized (CREDENTIAL_FORMAT) {
			minuteStr = CREDENTIAL_FORMAT.format(now.getTime());
		}
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		String codedPwd = bridge.getUserCodedPassword(username);
		return ByteUtils.MD5(minuteStr + codedPwd);
	}

}
