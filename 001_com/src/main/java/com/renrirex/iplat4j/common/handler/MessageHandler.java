/*
 * Turns a received message into an EiInfo service call and writes the outcome back into the
 * context's receive result. handle takes the mapping info from the context data map and the
 * message from the context. If either is missing, it stops with result code -1. Otherwise it
 * builds an EiInfo with the message code, the body and the mapped service and method, and calls
 * SoaManager.callNewTx. The reply's explicit result code is used when present; otherwise the sign
 * of the EiInfo status decides, and exceptions give -1. Result messages carry the getAddr prefix.
 */
package com.renrirex.iplat4j.common.handler;

import com.renrirex.dexpt.ReceiveMessage;
import com.renrirex.dexpt.ext.MessageContextHandler;
import com.renrirex.dexpt.ext.MessageMappingInfo;
import com.renrirex.dexpt.ext.ReceiveMessageContext;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.soa.SoaManager;

import java.net.InetAddress;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.log4j.Logger;

public class MessageHandler implements MessageContextHandler {

	private static final Logger logger = Logger.getLogger(MessageHandler.class);
	/**
	 * Decides whether getAddr adds the local host address to result messages; nothing in this
	 * class changes it.
	 */
	private static boolean isDebug = true;

	public void handle(ReceiveMessageContext ctx) {
		if (logger.isInfoEnabled())
			logger.info("MessageHandler begin：");
		// The mapping info supplies the target service and method, so without it the message
		// cannot be dispatched.
		MessageMappingInfo mappingInfo = (MessageMappingInfo) ctx.getDataMap().get("MESSAGE_MAPPING_INFO");
		if (mappingInfo == null) {
			logger.error("无法获取MessageMappingInfo信息！");
			ctx.getReceiveResult().setResultCode(-1);
			ctx.getReceiveResult().setResultMessage(getAddr() + "无法获取MessageMappingInfo信息！");
			return;
		}
		ReceiveMessage msg = ctx.getReceiveMessage();
		if (msg == null) {
			logger.error("无法获取msg信息！");
			ctx.getReceiveResult().setResultCode(-1);
			ctx.getReceiveResult().setResultMessage(getAddr() + "无法获取msg信息！");
			return;
		}
		EiInfo inInfo = new EiInfo();
		inInfo.set(EiConstant.eaiMessageCode, msg.getCode());
		if (logger.isInfoEnabled())
			logger.info((new StringBuilder("获取messageCode：")).append(msg.getCode()).toString());
		inInfo.set(EiConstant.eaiMessageBody, msg.getBody());
		if (logger.isInfoEnabled())
			logger.info((new StringBuilder("获取messageCode：")).append(msg.getCode()).toString());
		inInfo.set(EiConstant.serviceName, mappingInfo.getBusinessModule());
		inInfo.set(EiConstant.methodName, mappingInfo.getBusinessFunction());
		// The whole mapping object travels with the call, so the service can read more than the
		// module and function names.
		inInfo.set(EiConstant.eaiMappingInfo, mappingInfo);
		try {
			inInfo = SoaManager.callNewTx(inInfo);
			// An explicit result code in the reply wins; otherwise only the status sign counts, so
			// status 0 or 2 gives 1 and status -1 gives -1.
			if (inInfo.get(EiConstant.eaiResultCode) != null) {
				int resultCode = inInfo.getInt(EiConstant.eaiResultCode);
				ctx.getReceiveResult().setResultCode(resultCode);
			} else {
				int status = inInfo.getStatus();
				int resultCode = status >= 0 ? 1 : -1;
				ctx.getReceiveResult().setResultCode(resultCode);
			}
			// The message is status, "-", the address prefix, then the service message; with
			// isDebug false and status 0 this is "0-" plus the message.
			ctx.getReceiveResult().setResultMessage(
					(new StringBuilder(String.valueOf(inInfo.getStatus()))).append("-").append(getAddr())
							.append(inInfo.getMsg()).toString());
		} catch (PlatException e) {
			logger.error((new StringBuilder("SoaManager.invoke 出错：")).append(e).toString());
			// A PlatException may carry the failed call's EiInfo; when it does, that EiInfo is
			// mapped the same way as a normal reply.
			EiInfo returnInfo = (EiInfo) e.getReturnObj();
			if (returnInfo != null) {
				if (returnInfo.get(EiConstant.eaiResultCode) != null) {
					ctx.getReceiveResult().setResultCode(returnInfo.getInt(EiConstant.eaiResultCode));
				} else {
					int status = returnInfo.getStatus();
					int resultCode = status < 0 ? -1 : 1;
					ctx.getReceiveResult().setResultCode(resultCode);
				}
				ctx.getReceiveResult().setResultMessage((new StringBuilder(String.valueOf(returnInfo.getStatus())))
						.append("-").append(getAddr()).append(returnInfo.getMsg()).toString());
			} else {
				// With no return object, the result is -1 plus the localized exception text.
				ctx.getReceiveResult().setResultCode(-1);
				ctx.getReceiveResult().setResultMessage(getAddr() + I18nMessages.getText(e));
			}
		} catch (Exception e) {
			logger.error((new StringBuilder("SoaManager.invoke 出错：")).append(e).toString());
			ctx.getReceiveResult().setResultCode(-1);
			// Reports the innermost cause, so an error wrapped in other exceptions still shows its
			// real reason.
			ctx.getReceiveResult().setResultMessage(getAddr() + ExceptionUtils.getRootCauseMessage(e));
		}
		if (logger.isInfoEnabled())
			logger.info("MessageHandler end!");
	}

	// Prefix for result messages: the local host address followed by ":", or "" when unavailable or not debugging
	private String getAddr() {
		if (isDebug)
			try {
				String ip;
				InetAddress addr = InetAddress.getLocalHost();
				ip = addr.getHostAddress();
				return (new StringBuilder(String.valueOf(ip))).append(":").toString();
			} catch (Exception e) {
				logger.error((new StringBuilder("无法获取本机地址：")).append(e).toString());
				return "";
			}
		else
			return "";
	}
}
