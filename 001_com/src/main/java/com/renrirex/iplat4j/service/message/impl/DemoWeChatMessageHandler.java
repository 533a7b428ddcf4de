/*
 * Example subclass of the receive-logging base class whose handler body only prints a line and
 * reports success.
 */
package com.renrirex.iplat4j.service.message.impl;

import com.renrirex.iplat4j.core.ei.EiInfo;

public class DemoWeChatMessageHandler extends ReceiveMessageHandler{

	@Override
	public boolean handleMsg(String messageType, String messageId,
			EiInfo messageInfo) {
		System.out.println("handel message ....");
		return true;
	}
}
