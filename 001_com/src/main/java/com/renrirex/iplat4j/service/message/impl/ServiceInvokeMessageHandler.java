/*
 * Forwards a message to an SOA service through SoaManager.invoke.
 */
package com.renrirex.iplat4j.service.message.impl;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.service.message.MessageHandler;

/**
 * SOA服务调用消息处理器
 * 
 */
public class ServiceInvokeMessageHandler implements MessageHandler {

	private String serviceName;

	private String methodName;

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	@Override
	public boolean handleMessage(final String messageType, final String messageID, final EiInfo messageInfo) {
		// Configured names override the message's own only when both are set; otherwise the
		// service and method already in the EiInfo are used.
		if (serviceName != null && methodName != null) {
			messageInfo.set(EiConstant.serviceName, serviceName);
			messageInfo.set(EiConstant.methodName, methodName);
		}
		SoaManager.invoke(messageInfo);
		// Reports success regardless of the service outcome.
		return true;
	}
}
