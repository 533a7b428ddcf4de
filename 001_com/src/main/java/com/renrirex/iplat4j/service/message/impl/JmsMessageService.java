/*
 * Sends EiInfo messages over JMS through a JmsTemplate. Before sending it stamps the header fields
 * the dispatcher checks and assigns an id if the caller gave none. The message goes to a named
 * receive queue or, with no destination, to the template's default destination, and it can request
 * a reply to a configured queue. The returned id lets callers correlate replies.
 */
package com.renrirex.iplat4j.service.message.impl;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.id.UUIDHexIdGenerator;
import com.renrirex.iplat4j.service.message.MessageService;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;

import org.apache.commons.lang.StringUtils;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.core.MessageCreator;
import org.springframework.jms.core.SessionCallback;

/**
 * 基于JMS的消息服务实现
 * 
 */
public class JmsMessageService implements MessageService {

	/**
	 * Supplies the message converter and destination resolver as well as the send operations.
	 */
	private JmsTemplate jmsTemplate;

	/**
	 * Queue name placed in JMSReplyTo when a reply is requested.
	 */
	private String replyDestinationName;

	/**
	 * @param jmsTemplate
	 *            the jmsTemplate to set
	 */
	public void setJmsTemplate(JmsTemplate jmsTemplate) {
		this.jmsTemplate = jmsTemplate;
	}

	/**
	 * @param replyDestinationName
	 *            the replyDestinationName to set
	 */
	public void setReplyDestinationName(String replyDestinationName) {
		this.replyDestinationName = replyDestinationName;
	}

	/**
	 * The three shorter overloads all delegate to the four-argument send, with null destination
	 * and/or reply false.
	 */
	@Override
	public String send(String messageType, EiInfo messageInfo) {
		return send(null, messageType, messageInfo, false);
	}

	@Override
	public String send(String messageType, EiInfo messageInfo, boolean reply) {
		return send(null, messageType, messageInfo, reply);
	}

	@Override
	public String send(String destination, String messageType, EiInfo messageInfo) {
		return send(destination, messageType, messageInfo, false);
	}

	@Override
	public String send(final String destination, final String messageType, final EiInfo messageInfo, final boolean reply) {
		// A null or whitespace-only type is rejected before the message is touched.
		if (messageType == null || StringUtils.isEmpty(messageType.trim())) {
			throw new PlatException("messageType must not be empty!");
		}

		// Writes into the caller's EiInfo, so these header fields remain set after the call.
		messageInfo.set("service.category", "message");
		messageInfo.set("service.msgType", messageType);
		// An existing non-empty id is kept, so callers can choose their own message id.
		if (messageInfo.getString("service.sendMsg")==null||messageInfo.getString("service.sendMsg").equals(""))
			messageInfo.set("service.sendMsg", UUIDHexIdGenerator.generate().toString());		
		// Conversion happens lazily inside the session the template opens, whichever branch sends
		// it.
		final MessageCreator messageCreator = new MessageCreator() {
			@Override
			public Message createMessage(Session session) throws JMSException {
				Message message = jmsTemplate.getMessageConverter().toMessage(
						messageInfo, session);
				// The reply queue is resolved as a queue (pubSub false) in the same session as the
				// outgoing message.
				if (reply) {
					Destination replyTo = jmsTemplate
							.getDestinationResolver()
							.resolveDestinationName(session,
									replyDestinationName, false);
					message.setJMSReplyTo(replyTo);
				}
				return message;
			}
		};
		// A blank destination counts as absent. A name such as A is resolved to the queue
		// ReceiveQueue.A.
		if (destination != null && !StringUtils.isEmpty(destination.trim())) {
			// Resolution and send share one session through the callback.
			jmsTemplate.execute(new SessionCallback() {
				@Override
				public Object doInJms(Session session) throws JMSException {
					Destination dest = jmsTemplate.getDestinationResolver()
							.resolveDestinationName(session, "ReceiveQueue."+destination,
									false);
					jmsTemplate.send(dest, messageCreator);
					return null;
				}
			});
		} else {
			jmsTemplate.send(messageCreator);
		}
		// Returns the id set or kept above.
		return com.renrirex.iplat4j.util.StringUtils.toString(messageInfo.get("service.sendMsg"));
	}
}
