/*
 * Sends a request on as one text message. call sets the send type, message type and project code
 * on the request. It builds a JSON object that maps each work number to the escaped content and
 * passes the request to a message service bean. The bean is fetched from the Spring context on
 * first use and kept for later calls.
 */
package com.renrirex.iplat4j.eu.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.service.message.impl.WechatMessageService;
import com.renrirex.iplat4j.util.StringUtils;

import com.fasterxml.jackson.core.io.JsonStringEncoder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceEU26 extends ServiceEPBase {

	/**
	 * Shared by all calls on this instance; it stays null until the first call fetches it.
	 */
	WechatMessageService msgService = null;
	//微信发送类型 0-单个
	private static final String SENDTYPE_SINGLEMESSAGE = "0";
	//消息类型 文本消息
	private static final String MSGTYPE_TEXT = "text";
	
	
	private static Log logger = LogFactory.getLog(ServiceEU26.class);

	
	
	@Override
	public EiInfo initLoad(EiInfo inInfo){
		return super.initLoad(inInfo);
	}
	
	public EiInfo call(EiInfo inInfo){
		StringBuilder msgBody = null;
		try{
			//通过传入的平台请求，直接转发
			if(msgService == null){
				msgService = (WechatMessageService) SpringApplicationContext.getBean("weChatMessageService");
			}
			String workers = inInfo.getString("worknumber");
			String content = inInfo.getString("content");
			inInfo.set("sendType", SENDTYPE_SINGLEMESSAGE);
			inInfo.set("msgType",MSGTYPE_TEXT);
			inInfo.set("projectCode",FrameworkInfo.getProjectEname());
			msgBody = new StringBuilder();
			// If worknumber is empty or missing, msgBody is not set here, and the request is still
			// sent.
			if(StringUtils.hasContent(workers)){
				// With workers "a,b" and content hi, the body becomes {"a":"hi","b":"hi"}; a
				// single "a" gives {"a":"hi"}.
				if(workers.indexOf(',') != -1){
					String[] works = workers.split(",");
					msgBody.append("{");
					for(int i=0;i< works.length;i++){
						msgBody.append("\""+works[i]+"\"" + ":" + "\""+escapeJson(content)+"\"");
						if(i < works.length -1){
							msgBody.append(",");
						}
					}
					msgBody.append("}");
				}else{
					msgBody.append("{\""+workers +"\":" + "\""+escapeJson(content)+"\"" + "}");
				}
				inInfo.set("msgBody", msgBody.toString());
			}
			msgService.send(inInfo);
		}
		
		catch (Exception e) {
			// Any failure, including the bean lookup or the send, is logged and returned as status
			// -1 with the exception message instead of being rethrown.
			logger.error(e.getMessage(), e);
			inInfo.setStatus(-1);
			inInfo.setMsg(e.getMessage());
		}
		return inInfo;
	}

	private static String escapeJson(String s) {
		// quoteAsString escapes quotes, backslashes and control characters without adding
		// surrounding quotes. A null content makes the body value the text null.
		return s == null ? null : new String(JsonStringEncoder.getInstance().quoteAsString(s));
	}
}
