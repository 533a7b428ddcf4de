/*
 * Example handler that prints each incoming message to standard output and always reports it as
 * handled.
 */
package com.renrirex.iplat4j.service.message.impl;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.service.message.MessageHandler;

public class DemoMessageHandler implements MessageHandler {
	@Override
	public boolean handleMessage(final String messageType, final String messageID, final EiInfo messageInfo) {
		System.out.println("message: " + messageInfo);
		return true;
	}
}
