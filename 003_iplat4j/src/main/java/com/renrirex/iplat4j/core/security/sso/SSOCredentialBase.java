/*
 * Validates SSO credentials by running fixed checks around the subclass hook checkCredential,
 * which returns a Calendar on success or null on failure. When disposableOnly is set, each
 * accepted credential is kept with that Calendar in a shared map, and a repeat of it is refused.
 * Every call first purges entries older than lifecycleFrom minus one minute.
 */
package com.renrirex.iplat4j.core.security.sso;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.security.base.SecurityFactory;
import com.renrirex.iplat4j.core.security.user.IUserManager;
import com.renrirex.iplat4j.core.security.user.User;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * SSO 凭据验证的基类。具体的凭据检查由子类的 checkCredential 实现。<br/>
 *
 * 开启 disposableOnly 后，凭据只能使用一次；已使用的凭据会被记录，直到超出有效期后清除。<br/>
 * restricted 中列出的用户（逗号分隔）不允许通过凭据登录。<br/>
 *
 */
public abstract class SSOCredentialBase implements SSOCredential {

	private static Logger logger = LoggerFactory.getLogger(SSOCredentialBase.class);

	protected int lifecycleFrom = -60;

	protected int lifecycleTo = 30;

	protected boolean disposableOnly = false;

	protected String restricted = "admin";

	/**
	 * Maps each credential string to the Calendar that checkCredential returned for it; all access
	 * synchronizes on this map.
	 */
	private Map UsedCredentials = new HashMap();

	@Override
	public boolean validateCredential(String cre, String user) {

		cleanCredentialExpired();

		IUserManager um = SecurityFactory.getUserManager();

		User theuser = um.getUser(user);

		if (isRestricted(user))
			return false;

		boolean used;
		synchronized (UsedCredentials) {
			used = UsedCredentials.containsKey(cre);
		}
		if (disposableOnly && used) {
			if (logger.isDebugEnabled()) {
				logger.debug("Invalid Used credential for user[" + user + "]");
			}
			return false;
		}

		Calendar cal = checkCredential(cre, user);

		if (disposableOnly && cal != null && theuser.getValid() == 1) {
			synchronized (UsedCredentials) {
				// Checked again under the lock because two threads can pass the earlier check with
				// the same credential; only the first to reach here records it and succeeds.
				if (UsedCredentials.containsKey(cre))
					return false;
				UsedCredentials.put(cre, cal);
			}
		}

		return (cal != null && theuser.getValid() == 1);
	}

	protected boolean isRestricted(String user) {
		// Names are split on commas without trimming, so "admin, guest" restricts "admin" and "
		// guest" but not "guest".
		String[] names = restricted.split(",");
		Arrays.sort(names);
		return (Arrays.binarySearch(names, user) >= 0);
	}

	// 清除早于有效期起点的已使用凭据
	private void cleanCredentialExpired() {
		Calendar cal = Calendar.getInstance();
		// With the default -60 the cutoff is 61 minutes before now, and entries whose Calendar is
		// earlier are dropped.
		cal.add(Calendar.MINUTE, lifecycleFrom - 1);
		synchronized (UsedCredentials) {
			for (Iterator keyIt = UsedCredentials.keySet().iterator(); keyIt.hasNext();) {
				String cred = (String) keyIt.next();
				Calendar oCal = (Calendar) UsedCredentials.get(cred);

				if (oCal.before(cal))
					keyIt.remove();
			}
		}
	}

	public void setDisposableOnly(boolean disposableOnly) {
		this.disposableOnly = disposableOnly;
	}

	public void setLifecycleFrom(int lifecycleFrom) {
		this.lifecycleFrom = lifecycleFrom;
	}

	public void setLifecycleTo(int lifecycleTo) {
		this.lifecycleTo = lifecycleTo;
	}

	public abstract Calendar checkCredential(String cre, String user);

	public void setRestricted(String restricted) {
		this.restricted = restricted;
	}

}
