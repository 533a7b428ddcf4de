package com.renrirex.iplat4j.security.session;

/**
 * the session registry running in a distribute system
 */
public interface DistributableSessionRegistry
{

	/**
	 * Expires the session with this id; DistributableSessionInfomation.expireNow calls it.
	 */
	void expireSession(String sessionId);
}
