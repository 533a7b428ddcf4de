/*
 * Records sent, received and reply messages as rows in three message log tables through SOA insert
 * services. Each call runs in a new transaction via SoaManager.callNewTx, and exceptions from it
 * are caught so a logging failure never reaches the caller. The message body is stored as UTF-8
 * bytes of its JSON form. Registered as a MessageHandler, it treats every message it handles as a
 * reply and logs it in the reply table.
 */
package com.renrirex.iplat4j.service.message.impl;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.EiInfo2Json;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.em.mq.domain.Temmq01;
import com.renrirex.iplat4j.em.mq.domain.Temmq02;
import com.renrirex.iplat4j.em.mq.domain.Temmq03;
import com.renrirex.iplat4j.service.message.MessageHandler;
import com.renrirex.iplat4j.util.util.DateUtil;

import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

/**
 * JMS消息记录器
 * 
 */
public class JmsMessageLogger implements MessageHandler {

	private static final Logger logger = Logger.getLogger(JmsMessageLogger.class);

	/**
	 * State code stored for success; FAILSTATE is stored otherwise.
	 */
	private static final String SUCCESSSTATE = "0";

	private static final String FAILSTATE = "-1";

	/**
	 * Recorded as the remote target of sent messages when no explicit destination was given.
	 */
	private String defaultDestinationName;

	public void setDefaultDestinationName(String defaultDestinationName) {
		this.defaultDestinationName = defaultDestinationName;
	}

	public void logSendMessage(String messageId, String destination, String messageType, EiInfo messageInfo, boolean success) {
		Temmq01 bean = new Temmq01();
		// Falls back to the id the message service stamped into service.sendMsg.
		if (messageId == null) {
			messageId = messageInfo.getString("service.sendMsg");
		}
		bean.setSendMessageId(messageId);
		String jsonString = EiInfo2Json.toJsonString(messageInfo);
		try {
			// UTF-8 must be supported by every JVM, so the catch only logs.
			bean.setSendMessageBody(jsonString.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			logger.error(e);
		}
		bean.setSendMessageType(messageType);
		// Mode 0 means the default destination was used, 1 means an explicit one.
		bean.setSendMessageMode(destination == null ? "0" : "1");
		bean.setSendMessageState(success ? SUCCESSSTATE : FAILSTATE);// 0:成功,-1:失败
		bean.setSendMessageTime(DateUtil.curDateTimeStr14());
		bean.setSendMessageRemoteTarget(destination == null ? defaultDestinationName : destination);
		EiInfo info = new EiInfo();
		info.addBlock(EiConstant.resultBlock).addRow(bean);
		info.set(EiConstant.serviceName, "EMMQ01");
		info.set(EiConstant.methodName, "insert");
		try {
			// Runs in its own transaction, so the log row is written independently of the caller's
			// transaction.
			SoaManager.callNewTx(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the correlation fields that JmsMessageDispatcher writes into a reply: the original id,
	 * the handling status and the reply destination.
	 */
	public void logReplyMessage(String messageId, String messageType, EiInfo messageInfo) {
		String sendMessageId = messageInfo.getString("service.replyMsg");
		String handleStatus = messageInfo.getString("service.replyMsgStatus");
		String replyDest = messageInfo.getString("service.replyDestination");
		String jsonString = EiInfo2Json.toJsonString(messageInfo);
		Temmq02 bean = new Temmq02();
		bean.setResultMessageId(messageId);
		bean.setResultMessageSendTime(DateUtil.curDateTimeStr14());
		bean.setResultMessageRemoteTarget(replyDest);
		bean.setSendMessageId(sendMessageId);
		try {
			bean.setResultMessageReturnBody(jsonString.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			logger.error(e);
		}
		// The status is the string form of the handler's boolean, so true maps to 0 and anything
		// else to -1.
		bean.setResultMessageState(handleStatus.equals("true") ? SUCCESSSTATE : FAILSTATE);// 0:成功,-1:失败
		EiInfo info = new EiInfo();
		info.addBlock("result2").addRow(bean);
		// Unlike the other two logs, this block gets explicit Temmq02 metadata and is named
		// result2.
		info.getBlock("result2").addBlockMeta(new Temmq02().eiMetadata);
		info.set(EiConstant.serviceName, "EMMQ02");
		info.set(EiConstant.methodName, "insert");
		try {
			SoaManager.callNewTx(info);
		} catch (Exception e) {
			logger.error(e);
		}
	}

	public void logReceiveMessage(String messageId, String destination, String messageType, EiInfo messageInfo, boolean success) {
		Temmq03 bean = new Temmq03();
		// Falls back to the sender's id in service.sendMsg.
		if (messageId == null) {
			messageId = messageInfo.getString("service.sendMsg");
		}
		bean.setReceiveMessageId(messageId);
		String jsonString = EiInfo2Json.toJsonString(messageInfo);
		try {
			bean.setReceiveMessageBody(jsonString.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			logger.error(e);
		}
		bean.setReceiveMessageType(messageType);
		// Same mode convention as send logging: 0 with no destination, 1 with one.
		bean.setReceiveMessageMode(destination == null ? "0" : "1");
		bean.setReceiveMessageState(success ? SUCCESSSTATE : FAILSTATE);// 0:成功,-1:失败
		bean.setReceiveMessageTime(DateUtil.curDateTimeStr14());
		String sourceAppCode = messageInfo.getString("service.sourceAppCode");
		// A missing source app code is stored as a single space rather than null.
		bean.setReceiveMessageSourceappCode(sourceAppCode == null ? " " : sourceAppCode);
		EiInfo info = new EiInfo();
		info.addBlock(EiConstant.resultBlock).addRow(bean);
		info.set(EiConstant.serviceName, "EMMQ03");
		info.set(EiConstant.methodName, "insert");
		try {
			SoaManager.callNewTx(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean handleMessage(final String messageType, final String messageID, final EiInfo messageInfo) {
		// The incoming message id becomes the result message id of the reply row.
		logReplyMessage(messageID, messageType, messageInfo);
		return true;
	}
}
