/*
 * Changes the logged-in user's password: the request is stamped with the session's login name and
 * passed to AuthorizationUtils.resetPassward.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.util.AuthorizationUtils;

/**用户密码修改服务
 * 
 */
public class ServiceES23 extends ServiceEPBase {
	private static Logger logger = LoggerFactory.getLogger(ServiceES23.class);

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// Returns the request as received, with no data loaded.
		return inInfo;
	}
	
	public EiInfo changePWD(EiInfo inInfo) {
		// Any userId the client sent under this key is replaced by the session login name, so the
		// reset targets the current user.
		inInfo.set("inqu_status-0-userId", UserSession.getLoginName());
		return AuthorizationUtils.resetPassward(inInfo);
	}
}
