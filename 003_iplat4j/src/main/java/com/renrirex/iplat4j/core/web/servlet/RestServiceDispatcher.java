/*
 * Receives JSON posts, keeps one tracking record per message id, and runs the requested call
 * through the local service manager. doPost reads the body and parses it into an EiInfo. It loads
 * an existing record by the UUID field, or creates one under a random id, and fills a RestEntity02
 * with sender address, times, raw body and target fields. For synchronous messages it writes the
 * record, runs dispatcherInvoke, which sets status, result text, extension fields and the
 * serialised reply on that same bean, then updates the record; asynchronous messages are only
 * stored. When the request came in the encrypted envelope, the reply is wrapped the same way
 * before it is written.
 */
package com.renrirex.iplat4j.core.web.servlet;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.parser.EiInfoParserFactory;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.security.util.Crypto;
import com.renrirex.iplat4j.core.service.soa.XLocalManager;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.iplat4j.core.web.WebUtils;
import com.renrirex.iplat4j.ed.domain.RestEntity02;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RestServiceDispatcher extends HttpServlet {
	private static final Logger logger = LogManager.getLogger(RestServiceDispatcher.class);
	private static final String ERROR_CODE = "-1";
	private static final String UTF_8 = "UTF-8";
	private boolean needLog = true;
	
	/**
	 * Looked up once per servlet instance when the field initialises, so the named bean must
	 * already exist in the application context when the servlet is created.
	 */
	private Dao dao = (Dao) PlatApplicationContext.getBean("dao");
	
	/**
	 * Replaces null with the fixed marker "NIL" so record columns filled from optional fields get
	 * a value; an empty string passes through unchanged.
	 */
	private String EmptyString(String str){
        if(str != null){
            return str;
        }
        return "NIL";
	}
	
	public void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		RestEntity02 bean = new RestEntity02();
		String ip = WebUtils.getRemoteAddr(request);
		String operateRecvTime = DateUtils.curDateMselStr17();
		bean.setRestMessageRemoteIP(ip);
		bean.setRestMessageRecTime(operateRecvTime);
		boolean isNew = true;
		String errorMessage = null;
		// The request encoding has to be set before getReader is called, or the reader decodes the
		// body with the container default.
		request.setCharacterEncoding(UTF_8);
		response.setContentType("text/json; charset="+UTF_8);
		StringBuilder sb = new StringBuilder();
		BufferedReader br = request.getReader();
		String str;
		// Lines are appended without their line breaks, so newlines are dropped from both the
		// parsed text and the stored body.
		while ((str = br.readLine()) != null) {
			sb.append(str);
		}

		br.close();
		String json = sb.toString();
		EiInfo info = EiInfoParserFactory.getParser("json").parse(json);
		String uuid = info.getString("UUID");
		// A missing or empty UUID gets a random one, so a message without an id always becomes a
		// new record.
		if(uuid==null || "".equals(uuid)){
			uuid = UUID.randomUUID().toString();
		}
		
		HashMap param = new HashMap();
		param.put("restMessageId", uuid);
		List beanRet = dao.query("temrs02.query", param);
		// A found row means this id was seen before: its stored fields, including the operate
		// count, are loaded so the record is updated rather than inserted and the count keeps
		// growing across attempts.
		if (beanRet != null && !beanRet.isEmpty()) {
			isNew = false;
			bean.fromMap((Map) beanRet.get(0)); // temrs02.query gives the rows of the EMRS screens (maps)
		}else{
			isNew = true;
			bean.setRestMessageId(uuid);
			bean.setRestMessageOperateCount(0);
		}
		
		String body = json;
		// Strips one leading and one trailing percent sign when the body is wrapped in both, e.g.
		// "%{"a":1}%" is stored as {"a":1}.
		if(body != null && body.indexOf('%')==0 && body.lastIndexOf('%')==body.length()-1){
			body = body.substring(1, body.length()-1);
		}
		
		byte buff[] = null;
		try {
			buff = body==null ? null : body.getBytes(UTF_8);
		} catch (UnsupportedEncodingException e1) {
			logger.error("["+e1.getCause()+"]["+e1.getMessage()+"]:"+e1.getStackTrace());
		}
		bean.setRestMessageBody(buff);
		// Placeholder so the record written before the call has a return body; dispatcherInvoke
		// replaces it, but for asynchronous messages it remains the response text.
		bean.setRestMessageReturnBody("defaultBody".getBytes(UTF_8));
		
		String funcID = info.getString(EiConstant.eventId);
		String soaRemoteTarget = null;
		String serviceId = request.getHeader("serviceId");
		// A serviceId header of the form target_function is split at the first underscore only,
		// e.g. "SYS_FN_A" gives target SYS and function FN_A; a header without an underscore
		// leaves the event id as read from the body.
		if(serviceId!=null && serviceId.trim().length()>0){
			String[] token = serviceId.split("_",2);
			if(token.length==2){
                soaRemoteTarget = token[0];
                funcID = token[1];
			}
		}


		if(needLog){
		    String sourceSystemCode = request.getHeader("sourceAppCode");
            String msgSendTime = request.getHeader("msgSendTime");
            String eventId = info.getString(EiConstant.methodName);
        }
		
		// In the envelope, __k__ holds an RSA-encrypted DES key and __eiinfo__ the DES-encrypted
		// inner EiInfo JSON; if the decrypted key has no content the inner text is parsed as it
		// is.
		boolean encrepted = "1".equals(info.get("__wrapper__"));
		String key = null;
		String encreptedKey = null;
		if(encrepted) {
			encreptedKey = (String)info.get("__k__");
			key = Crypto.decryptRSA(encreptedKey);
			// decrypt the encrypted eiinfo
			String innerJson = (String)info.get("__eiinfo__");
			info = EiInfoParserFactory.getParser("json").parse(StringUtils.hasContent(key) ? Crypto.decryptDES(innerJson, key) : innerJson);
		}
		
		// These fields come from the decrypted info when the envelope is used, while the stored
		// body above stays the raw envelope text.
		bean.setRestMessageRemoteTarget(EmptyString(info.getString("soaRemoteTarget")));
		bean.setRestMessageFuncId(EmptyString(info.getString("eventId")));
		bean.setRestMessageSourceAppCode(EmptyString(info.getString("sourceAppCode")));
		bean.setRestMessageOperateStart(" ");
		bean.setRestMessageOperateEnd(" ");
		bean.setRestMessageOperateResult(" ");
		String async = info.getString("$$async$$");	
		String headerCode = "0";
		// Synchronous path: the record is written before the call so the message is stored even if
		// the call fails, then updated with the outcome; an exception from dispatcherInvoke is
		// only logged and leaves the header code at 0.
		if(!"true".equals(async)){				
			bean.setRestMessageType(0);
			doDao(isNew,bean);		
			try{
				headerCode = dispatcherInvoke(bean,info);
			} catch (Exception e) {
				logger.error("["+e.getCause()+"]["+e.getMessage()+"]:"+e.getStackTrace());
			}			
			
			doDao(false,bean);
		}else{				
			bean.setRestMessageType(1);				
			// A repeated asynchronous id changes nothing in the store.
			if(isNew) doDao(isNew, bean);
		}
		
		String retBody = "";
		try {
			retBody = new String(bean.getRestMessageReturnBody(), UTF_8);
		} catch (UnsupportedEncodingException e) {
			logger.error("["+e.getCause()+"]["+e.getMessage()+"]:"+e.getStackTrace());
		}
		// The reply is sent back in the same envelope with the client's own encrypted key, so the
		// client decrypts it with the DES key it chose.
		if(encrepted) {
			EiInfo wrapper = new EiInfo();
			wrapper.set("__wrapper__", "1");
			wrapper.set("__k__", encreptedKey);			
			wrapper.set("__eiinfo__", Crypto.encryptDES(retBody, key));
			info = wrapper;
			retBody = EiInfoParserFactory.getParser("json").toString(wrapper);
		}
		
		// Carries dispatcherInvoke's code: "0" on success, "-1" on failure, or the returnCode a
		// failing service supplied.
		response.setHeader("returnCode", headerCode);
		response.getWriter().write(retBody);
	}	
	
	/**
	 * Writes the bean through the EPDao service in a new transaction, as the single row of the
	 * query block, inserting when isInsert is true and updating otherwise.
	 */
	private EiInfo doDao(boolean isInsert,RestEntity02 bean){
		 EiInfo beanInfo=new EiInfo();
		 beanInfo.addBlock(EiConstant.queryBlock).addRow(bean);
		 beanInfo.set(EiConstant.serviceName, "EPDao");
		 if(isInsert){
			 beanInfo.set(EiConstant.methodName, "insertEMRS02");
		 }else{
			 beanInfo.set(EiConstant.methodName, "updateEMRS02");
		 }		 
		 XLocalManager.callNewTx(beanInfo);
		 return beanInfo;
	}
	
	//synchronized method
	public synchronized String dispatcherInvoke(RestEntity02 bean, EiInfo info) {
		
		// The method is synchronized on the servlet instance, so calls run one at a time; the
		// start time is taken after the lock is held, so waiting is not counted.
		String operateStartTime = DateUtils.curDateMselStr17();
		bean.setRestMessageOperateStart(operateStartTime);
		bean.setRestMessageState(0);
		String returnCode = "0";		
		EiInfo ret = new EiInfo();
		try {
			// The call is routed through the framework's event service with method call rather
			// than to a named service; the event id carried in info goes with it.
			info.set(EiConstant.serviceName, FrameworkInfo.getEventServiceName());
			info.set(EiConstant.methodName, "call");
	
			
			
			ret = XLocalManager.call(info);
			int retStatus = ret.getStatus();
			bean.setRestMessageReturnStatus(retStatus);
			String retMsg = ret.getMsg();
			String msg = "调用结束，业务执行返回消息为："+retMsg;
			bean.setRestMessageOperateResult(msg);
			bean.setRestMessageState(1);		
			
			String restMessageExt1 = ret.getString("restMessageExt1");
			// Each extension field is copied only when the reply holds non-blank text, so blanks
			// never overwrite values loaded from an earlier attempt.
			if(restMessageExt1!=null && !"".equals(restMessageExt1.trim())){
				bean.setRestMessageExt1(restMessageExt1);
			}
			
			String restMessageExt2 = ret.getString("restMessageExt2");
			if(restMessageExt2!=null && !"".equals(restMessageExt2.trim())){
				bean.setRestMessageExt2(restMessageExt2);
			}
			
			String restMessageExt3 = ret.getString("restMessageExt3");
			if(restMessageExt3!=null && !"".equals(restMessageExt3.trim())){
				bean.setRestMessageExt3(restMessageExt3);
			}
			
			String restMessageExt4 = ret.getString("restMessageExt4");
			if(restMessageExt4!=null && !"".equals(restMessageExt4.trim())){
				bean.setRestMessageExt4(restMessageExt4);
			}			
			
			String restMessageExt5 = ret.getString("restMessageExt5");
			if(restMessageExt5!=null && !"".equals(restMessageExt5.trim())){
				bean.setRestMessageExt5(restMessageExt5);
			}
			
		} catch (PlatException ex) {	
			logger.error("["+ex.getCause()+"]["+ex.getMessage()+"]:"+ex.getStackTrace());
			bean.setRestMessageState(-1);	
			returnCode = ERROR_CODE;
			// With a return EiInfo the service chooses the code: its returnCode becomes the header
			// code and, when numeric, the state, e.g. "404" sets state 404, while "E1" leaves
			// state at -1; the message is cut to 500 characters.
			if(ex.getReturnObj()!=null){
				ret = (EiInfo)ex.getReturnObj();			
				String retCode = (String)ret.get("returnCode");
			    if(retCode!=null){
			    	returnCode = retCode;
			    	try {
			    		bean.setRestMessageState(Integer.parseInt(retCode));
			    	} catch (NumberFormatException nfe) {
			    		logger.error("["+nfe.getCause()+"]["+nfe.getMessage()+"]:"+nfe.getStackTrace());
			    	}
			    	String msg = EmptyString(ret.getMsg());
			    	msg = msg.length()>=500 ? msg.substring(0, 500) : msg;
			    	bean.setRestMessageOperateResult(msg);
			    }else{
			    	bean.setRestMessageOperateResult("平台调用失败,errorCode:"+ERROR_CODE);
			    }
			}else{
				bean.setRestMessageOperateResult("调用失败，未返回eiInfo");
			}
		} catch(Exception ex){
			logger.error("["+ex.getCause()+"]["+ex.getMessage()+"]:"+ex.getStackTrace());
			// Any other failure sets state -2 and code -1; ret keeps the empty EiInfo made above
			// unless the call had returned null.
			bean.setRestMessageState(-2);
			bean.setRestMessageOperateResult("调用异常,errorCode:"+ERROR_CODE);
			returnCode = ERROR_CODE;
        } finally{
        	// Runs on every outcome, so each attempt adds one, e.g. the second attempt for the
        	// same UUID stores 2.
        	bean.setRestMessageOperateCount(bean.getRestMessageOperateCount()+1);
        	String operateEndTime = DateUtils.curDateMselStr17();
        	bean.setRestMessageOperateEnd(operateEndTime);
        }
		
		// ret is null only when the call itself returned null; a substitute with status -1 keeps a
		// JSON return body in every case.
		if(ret == null) {
			ret = new EiInfo();
			ret.setStatus(-1);
			ret.setMsg("服务调用返回null");
		}
		
		try {
			String eiStr = EiInfoParserFactory.getParser("json").toString(ret);
			bean.setRestMessageReturnBody(eiStr.getBytes(UTF_8));			
		} catch (UnsupportedEncodingException e) {
			logger.error("["+e.getCause()+"]["+e.getMessage()+"]:"+e.getStackTrace());
		}	
		
		return returnCode;	
		
	}
}
