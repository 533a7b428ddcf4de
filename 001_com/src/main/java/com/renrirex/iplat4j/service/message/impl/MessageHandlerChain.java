/*
 * Composite handler that passes each message to a configured list of handlers in order.
 */
package com.renrirex.iplat4j.service.message.impl;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.service.message.MessageHandler;

import java.util.List;

public class MessageHandlerChain implements MessageHandler {

	private List<MessageHandler> messageHandlers;

	public void setMessageHandlers(List<MessageHandler> messageHandlers) {
		this.messageHandlers = messageHandlers;
	}

	@Override
	public boolean handleMessage(final String messageType, final String messageID, final EiInfo messageInfo) {
		boolean result = false;
		// Every handler runs even after one has succeeded; an exception from one stops the rest.
		for (MessageHandler handler : messageHandlers) {
			if (handler.handleMessage(messageType, messageID, messageInfo)) {
				result = true;
			}
		}
		// True if any handler returned true; an empty list gives false.
		return result;
	}
}
