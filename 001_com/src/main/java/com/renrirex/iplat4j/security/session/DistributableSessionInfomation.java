/*
 * Session information that, when expired, also reports its session id to an optional registry, so
 * the expiry reaches beyond the local session record.
 */
package com.renrirex.iplat4j.security.session;

import java.util.Date;

import org.acegisecurity.concurrent.SessionInformation;

/**
 * 支持分布式环境的会话信息类。
 *
 */
public class DistributableSessionInfomation extends SessionInformation
{
	private DistributableSessionRegistry sessionRegistry;
	/**
	 * @param principal 使用者对象
	 * @param sessionId 会话的JSESSIONID
	 * @param lastRequest 上次请求时间
	 */
	public DistributableSessionInfomation(Object principal,String sessionId,Date lastRequest)
	{
		super(principal, sessionId, lastRequest);
	}
	
	public void expireNow()
	{
		// The local record is marked expired first. The registry is told only if one was injected
		// through setSessionRegistry; without it, expiry stays local.
		super.expireNow();
		if (sessionRegistry!=null)
		{
			sessionRegistry.expireSession(this.getSessionId());
		}
	}

	public void setSessionRegistry(DistributableSessionRegistry dsi)
	{
		this.sessionRegistry=dsi;
	}	
}
