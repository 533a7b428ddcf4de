/*
 * Listens for JMS messages, validates their EiInfo header fields and routes each one to a handler
 * chosen by matching its message type against regular expressions. If no pattern matches, a
 * default handler is used when one is configured. When the sender set a reply-to destination, the
 * same EiInfo is sent back with the handling result and correlation ids. setMessageHandlers must
 * run before onMessage or registerMessageHandler, because it creates the pattern map.
 */
package com.renrirex.iplat4j.service.message.impl;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.id.UUIDHexIdGenerator;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.service.message.MessageHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Pattern;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.jms.core.MessageCreator;
import org.springframework.jms.core.support.JmsGatewaySupport;
import org.springframework.jms.listener.SessionAwareMessageListener;

public class JmsMessageDispatcher extends JmsGatewaySupport implements
		SessionAwareMessageListener {

	private static Logger logger = Logger.getLogger(JmsMessageDispatcher.class);

	/**
	 * Keyed by compiled patterns in a HashMap, so if several patterns match one type, which
	 * handler wins is not defined.
	 */
	private Map<Pattern, MessageHandler> messageHandlers;

	private MessageHandler defaultMessageHandler;

	/**
	 * While false, no reply is sent for a message that no handler and no default handler
	 * processed.
	 */
	private boolean replyNoHandler = false;

	public void setMessageHandlers(Map<String, MessageHandler> messageHandlers) {
		Iterator<Entry<String, MessageHandler>> it = messageHandlers.entrySet()
				.iterator();
		// The map is rebuilt from scratch, so a later call discards handlers added through
		// registerMessageHandler.
		this.messageHandlers = new HashMap<Pattern, MessageHandler>();
		while (it.hasNext()) {
			Entry<String, MessageHandler> entry = it.next();
			this.messageHandlers.put(Pattern.compile(entry.getKey()),
					entry.getValue());
		}
	}

	public void setDefaultMessageHandler(MessageHandler defaultMessageHandler) {
		this.defaultMessageHandler = defaultMessageHandler;
	}

	@Override
	public void onMessage(Message message, Session session) throws JMSException {
		if (!(message instanceof TextMessage)) {
			logger.error("message should be text format, ignore message: "
					+ message);
			return;
		}
		// The template's converter is expected to produce an EiInfo, as EiInfoMessageConverter
		// does for text messages.
		final EiInfo info = (EiInfo) getJmsTemplate().getMessageConverter()
				.fromMessage(message);

		// The message service stamps service.category as message on every send, so only messages
		// sent that way get past this check.
		if (!"message".equals(info.getString("service.category"))) {
			logger.error("service.category should be \"message\", ignore message: "
					+ message);
			return;
		}

		String msgType = info.getString("service.msgType");
		if (msgType == null || StringUtils.isEmpty(msgType.trim())) {
			logger.error("service.msgType should not be empty, ignore message: "
					+ message);
			return;
		}

		String messageId = info.getString("service.sendMsg");
		if (messageId == null || StringUtils.isEmpty(messageId.trim())) {
			logger.error("service.sendMsg should not be empty, ignore message: "
					+ message);
			return;
		}
		// The trimmed type is what patterns must match in full, since matches() is used rather
		// than find(); for example order\..* matches order.create but not xorder.create.
		msgType = msgType.trim();
		MessageHandler handler = null;

		Iterator<Entry<Pattern, MessageHandler>> it = messageHandlers
				.entrySet().iterator();
		while (it.hasNext()) {
			Entry<Pattern, MessageHandler> entry = it.next();
			if (entry.getKey().matcher(msgType).matches()) {
				handler = entry.getValue();
				break;
			}
		}
		// Acknowledgement happens after a handler is chosen but before it runs.
		message.acknowledge();

		// Stays true when there is neither a matching nor a default handler.
		boolean commit = true;
		
		if (handler != null) {
			commit = handler.handleMessage(msgType, messageId, info);
		} else if (defaultMessageHandler != null) {
			commit = defaultMessageHandler.handleMessage(msgType, messageId,
					info);
		}

		if (!commit) {
			logger.error("handle message error, ignore message: " + message);
		}

		// Becomes the string true or false, which JmsMessageLogger later compares against true to
		// pick its state code.
		String handleState = String.valueOf(commit);

		// 发送应答消息
		Destination jmsReplyTo = message.getJMSReplyTo();
		if (jmsReplyTo != null) {
			// Replying is skipped only when both the pattern lookup and the default handler came
			// up empty.
			if (replyNoHandler == false && handler == null
					&& defaultMessageHandler == null) {
				// 没有指定的消息处理类,不对请求进行回复
				if (logger.isInfoEnabled()) {
					logger.info("no message handler, do not reply!");
				}
			} else {
				final String handle = handleState;
				final String msgId = messageId;
				// The reply reuses and mutates the inbound EiInfo that the handler has already
				// seen.
				getJmsTemplate().send(jmsReplyTo, new MessageCreator() {

					@Override
					public Message createMessage(Session session)
							throws JMSException {
						info.set("service.replyMsgStatus", handle);
						// Carries the original message id so the receiver can correlate the reply
						// with its request.
						info.set("service.replyMsg", msgId);
						// The reply gets its own new id, distinct from the request id stored in
						// service.replyMsg.
						info.set("service.sendMsg", UUIDHexIdGenerator.generate().toString());
						// The reply destination name is looked up from the Spring bean
						// queueDestinationName on each reply.
						String dest = (String) SpringApplicationContext.getBean("queueDestinationName");
						info.set("service.replyDestination",dest);
						return getJmsTemplate().getMessageConverter()
								.toMessage(info, session);
					}

				});
			}
		}
	}

	/**
	 * Adds one pattern at runtime; the messageType string is compiled as a regular expression, not
	 * used as a literal.
	 */
	public void registerMessageHandler(String messageType,
			MessageHandler messageHandler) {
		this.messageHandlers.put(Pattern.compile(messageType), messageHandler);
	}
}
