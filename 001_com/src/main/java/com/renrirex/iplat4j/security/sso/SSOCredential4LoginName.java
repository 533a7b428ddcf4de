/*
 * Builds and checks SSO credentials that are the MD5 of the current minute, in yyyyMMddHHmm form,
 * followed by the user name. No password or key is involved. A credential is accepted if it
 * matches some minute within the lifecycle window and the bridge reports that the user exists.
 */
package com.renrirex.iplat4j.security.sso;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.util.ByteUtils;
import com.renrirex.iplat4j.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SSOCredential4LoginName extends SSOCredentialBase {
	private static SimpleDateFormat CREDENTIAL_FORMAT = new SimpleDateFormat(
			"yyyyMMddHHmm");
	private Dao dao = (Dao)SpringApplicationContext.getBean("dao");

	public Calendar checkCredential(String cre, String user) {
		System.out.println("user: " + user);
		String sessionId = "C" + DateUtils.curDateTimeStr14() + "bsSso";
		// With the defaults -60 and 30, offsets -60 through 29 are tried, 90 candidates in all. A
		// credential minted at minute T is accepted from 29 minutes before T until 60 minutes
		// after T.
		for (int i = lifecycleFrom; i < lifecycleTo; i++) {
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.MINUTE, i);
			String minuteStr = formatMinute(cal);
			// The formula must stay byte-for-byte the same as composeCredential, or no candidate
			// will ever match.
			String candidate = ByteUtils.MD5(minuteStr + user);
			if (candidate.equals(cre)) {
				// The existence check runs only after a hash match. A matching hash for an unknown
				// user skips to the next offset and ends in null.
				if (SecurityBridgeFactory.getBridge().isUserExists(user)) {
					return cal;
				}
			}
		}
		return null;
	}

	public String composeCredential(String user, String target) {
		Calendar now = Calendar.getInstance();
		String minuteStr = formatMinute(now);
		return ByteUtils.MD5(minuteStr + user);
	}

	/**
	 * SimpleDateFormat is not thread-safe, so the shared static instance is only used while
	 * holding its lock.
	 */
	private static String formatMinute(Calendar cal) {
		synchronized (CREDENTIAL_FORMAT) {
			return CREDENTIAL_FORMAT.format(cal.getTime());
		}
	}
}
