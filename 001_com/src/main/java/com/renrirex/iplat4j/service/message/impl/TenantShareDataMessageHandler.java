/*
 * Runs a platform function on behalf of another tenant. It takes the function id and target tenant
 * from the message, routes the call to EPFunc.call, and switches the session's tenant id to the
 * target for the duration of the call.
 */
package com.renrirex.iplat4j.service.message.impl;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.ThreadConstants;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.service.message.MessageHandler;

import java.util.HashMap;
import java.util.Map;

public class TenantShareDataMessageHandler implements MessageHandler {
	@Override
	public boolean handleMessage(final String messageType, final String messageID, final EiInfo messageInfo) {
		System.out.println("TenantShareDataMessageHandler: " + messageInfo);
		// Read from service.tenant.funcId; a missing value is copied in as is.
		String funcId = messageInfo.getString("service.tenant.funcId");

		messageInfo.set(EiConstant.funcId, funcId);
		messageInfo.set(EiConstant.serviceName, "EPFunc");
		messageInfo.set(EiConstant.methodName, "call");

		// 切换租户
		String oldTenantId = UserSession.getTenantId();

		String targetTenantId = messageInfo.getString("service.tenant.targetTenantId");

		// Makes sure the in-session map exists in the thread's session data before getInSession is
		// used to write the tenant id.
		Map map = UserSession.getData();

		Map inSession = (Map) map.get(ThreadConstants.IN_SESSION);

		if (inSession == null) {

			inSession = new HashMap();

			map.put(ThreadConstants.IN_SESSION, inSession);

		}

		// From here until the finally block, the call runs under the target tenant id.
		UserSession.getInSession().put("iplat.tenantId", targetTenantId);
		try{
			// The finally block restores the previous tenant id even when invoke throws.
			SoaManager.invoke(messageInfo);
		}finally{
			// 切换租户
			UserSession.getInSession().put("iplat.tenantId", oldTenantId);
		}
		return true;
	}
}
