/*
 * Shared validation for minute-based SSO credentials. Each call purges expired one-time entries,
 * then refuses restricted user names and already used one-time credentials. It then delegates the
 * cryptographic check to the subclass's checkCredential and finally requires the user's valid flag
 * to equal 1. When one-time use is enabled, an accepted credential is recorded with its Calendar
 * and refused afterwards.
 */
package com.renrirex.iplat4j.security.sso;

import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.user.IUserManager;
import com.renrirex.platform.core.security.user.User;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class SSOCredentialBase implements SSOCredential
{
	private static Logger logger=LoggerFactory.getLogger(SSOCredentialBase.class);
	
	protected int lifecycleFrom=-60;//lifecycleFrom表达以当前时刻加上lifecycleFrom为起始时刻
	protected int lifecycleTo=30;//lifecycleTo表达以当前时刻加上lifecycleTo的结束时刻
	protected boolean disposableOnly=false;//一次性credential
	protected String restricted="admin";//不允许通过credential登录的用户名，逗号分隔
	/**
	 * This maps each used credential string to the Calendar its check returned. All access
	 * synchronizes on the map itself.
	 */
	private Map UsedCredentials=new HashMap();
	
	public boolean validateCredential(String cre, String user)
	{
		// Purging first keeps the map bounded by the lifecycle window, since entries older than
		// that could not pass the time check anyway.
		cleanCredentialExpired();
		
		SecurityFactory f=SecurityFactory.getInstance();
		IUserManager um=f.getUserManager();
		// The user record is fetched before any checks and is consulted only after a credential
		// passes.
		User theuser=um.getUser(user);
		// Restricted names are refused whatever credential they present. With the default "admin",
		// an admin cannot log in this way.
		if (isRestricted(user))
		{
			return false;
		}
		// This early check under the lock avoids costly subclass verification for a credential
		// already spent.
		if (disposableOnly)
		{
			boolean used;
			synchronized (UsedCredentials)
			{
				used=UsedCredentials.containsKey(cre);
			}
			if (used)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("Invalid Used credential "+cre+" for user["+user+"]");
				}
				return false;
			}
		}
		Calendar cal=checkCredential(cre,user);
		// Only credentials that passed the check and belong to a user whose valid flag is 1 are
		// recorded, so failed attempts do not use up a credential.
		if (disposableOnly && cal!=null && theuser.getValid() == 1)
		{
			synchronized (UsedCredentials)
			{
				// The second check under the same lock as the put makes claiming atomic. If two
				// threads present one credential at once, only the first succeeds.
				if (UsedCredentials.containsKey(cre))
				{
					return false;
				}
				UsedCredentials.put(cre, cal);
			}
		}
		// A user whose valid flag is anything other than 1 is refused even with a correct
		// credential.
		if (cal!=null && theuser.getValid() == 1)
					return true;
				else 
					return false;
	}
	protected boolean isRestricted(String user){
		// Names are split on commas without trimming. For example, "admin, guest" lists " guest"
		// with a leading space, so "guest" is not restricted.
		String temp[] = restricted.split(",");
		// binarySearch requires sorted input, so the list is sorted on every call. Matching is
		// exact and case-sensitive.
		Arrays.sort(temp);
		return Arrays.binarySearch(temp, user)<0?false:true;
	}

	private void cleanCredentialExpired()
	{
		Calendar cal=Calendar.getInstance();
		// The cutoff is one minute before the window start. With the default -60, entries whose
		// Calendar is more than 61 minutes in the past are dropped.
		cal.add(Calendar.MINUTE, lifecycleFrom-1);//多一分钟，保证安全。
		synchronized (UsedCredentials)
		{
			for(Iterator keyIt=UsedCredentials.keySet().iterator();keyIt.hasNext();)
			{
				String cred=(String)keyIt.next();
				Calendar oCal=(Calendar)UsedCredentials.get(cred);
				if (oCal.before(cal))
				{
					// Removing through the iterator is required while iterating the key set,
					// because removing from the map directly would fail the iteration.
					keyIt.remove();
				}
			}
		}

	}
	/**
	 * if true, the cre will be validated only once, default to false 
	 * @param disposableOnly
	 */
	public void setDisposableOnly(boolean disposableOnly)
	{
		this.disposableOnly=disposableOnly;
	}

    /**
     * 设置相对于当前时间起始的生命时刻。单位为分钟。默认为-60分钟。
     * @param lifecycleFrom
     */
    public void setLifecycleFrom(int lifecycleFrom) {
        this.lifecycleFrom = lifecycleFrom;
    }

    /**
     * 设置相对于当前时间的结束的生命时刻。单位为分钟。默认为30分钟。
     * @param lifecycleTo
     */
    public void setLifecycleTo(int lifecycleTo) {
        this.lifecycleTo = lifecycleTo;
    }

	public abstract Calendar checkCredential(String cre, String user);
	
	public void setRestricted(String restricted){
		this.restricted = restricted;
	}
}
