/*
 * Base class for receiving handlers: subclasses implement handleMsg, and this wrapper logs every
 * received message with its outcome.
 */
package com.renrirex.iplat4j.service.message.impl;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.service.message.MessageHandler;

public abstract class ReceiveMessageHandler implements MessageHandler {

	private JmsMessageLogger jmsMessageLogger;
	
	public void setJmsMessageLogger(JmsMessageLogger jmsMessageLogger) {
		this.jmsMessageLogger = jmsMessageLogger;
	}

	@Override
	public boolean handleMessage(final String messageType, final String messageID, final EiInfo messageInfo) {
		if (jmsMessageLogger == null) {
			// Looked up lazily from the Spring context as bean jmsMessageLogger when none was
			// injected.
			jmsMessageLogger = (JmsMessageLogger) SpringApplicationContext.getBean("jmsMessageLogger");
		}
		boolean success = false;
		try {
			success = handleMsg(messageType,  messageID, messageInfo);
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
			// The finally block still logs the failure before this return takes effect.
			return true;
		} finally {
			if (jmsMessageLogger != null)
				jmsMessageLogger.logReceiveMessage(messageID, null, messageType, messageInfo, success);
		}
		// Returns true whatever handleMsg reported, so the dispatcher always sees success from
		// this class.
		return true;
	}
	
	public abstract boolean handleMsg(final String messageType, final String messageID, final EiInfo messageInfo);
}
