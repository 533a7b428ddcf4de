/*
 * Turns a message into a platform function call.
 */
package com.renrirex.iplat4j.service.message.impl;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.service.message.MessageHandler;

/**
 * 调用平台功能优化消息处理器
 * 
 */
public class FuncCallMessageHandler implements MessageHandler {

	@Override
	public boolean handleMessage(final String messageType, final String messageID, final EiInfo messageInfo) {
		// The function id is derived from the message type, so a type of orderSync is dispatched
		// as MessageHandler.orderSync through the EPFunc service's call method.
		messageInfo.set(EiConstant.funcId, "MessageHandler." + messageType);
		messageInfo.set(EiConstant.funcPrimaryKey1, "message");
		messageInfo.set(EiConstant.serviceName, "EPFunc");
		messageInfo.set(EiConstant.methodName, "call");
		SoaManager.invoke(messageInfo);
		// Reports success no matter what the invoked service returned.
		return true;
	}

}
