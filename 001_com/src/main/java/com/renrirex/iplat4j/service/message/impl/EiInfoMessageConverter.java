/*
 * Converts between JMS text messages and EiInfo objects using the platform's JSON form. The
 * dispatcher and message service obtain it through their JmsTemplate for both inbound and outbound
 * messages.
 */
package com.renrirex.iplat4j.service.message.impl;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.EiInfo2Json;
import com.renrirex.iplat4j.core.ei.json.Json2EiInfo;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.springframework.jms.support.converter.MessageConversionException;
import org.springframework.jms.support.converter.MessageConverter;

public class EiInfoMessageConverter implements MessageConverter {

	public Object fromMessage(Message message) throws JMSException,
			MessageConversionException {
		// Messages that are not TextMessage yield null instead of an exception.
		if (message instanceof TextMessage) {
			String json = ((TextMessage) message).getText();
			return Json2EiInfo.parse(json);
		} else {
			return null;
		}
	}

	public Message toMessage(Object obj, Session session) throws JMSException,
			MessageConversionException {
		// A non-EiInfo argument fails here with ClassCastException.
		EiInfo info = (EiInfo) obj;
		return session.createTextMessage(EiInfo2Json
				.toJsonString(info));
	}

}
