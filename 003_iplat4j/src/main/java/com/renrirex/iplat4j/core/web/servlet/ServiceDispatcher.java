/*
 * Handles form-posted calls that name a service and method, runs them through the local service
 * manager and writes the result as JSON. doPost stores server address, context and port into
 * FrameworkInfo while those are unset, decrypts the eiinfo parameter when a key parameter k is
 * present, forces version 1.0, parses the text into an EiInfo and makes the call between
 * UserSession transfers to and from the request. The reply is encrypted with the same key when k
 * was given. Any exception is written back as a plain-text message instead of JSON.
 */
package com.renrirex.iplat4j.core.web.servlet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.parser.EiInfoParserFactory;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.license.LicenseStub;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.security.util.Crypto;
import com.renrirex.iplat4j.core.service.soa.XLocalManager;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Method Dispatcher for web call.
 */
public class ServiceDispatcher extends HttpServlet {

	private static final long serialVersionUID = 4707354005137374643L;

	private static final Logger logger = LoggerFactory.getLogger(ServiceDispatcher.class);

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// The license directory is set again on every request, from the real path of WEB-INF.
		LicenseStub.setLicenseDir(request.getSession().getServletContext().getRealPath("/WEB-INF"));

		// Each value is filled only while unset, so the first request to reach here decides what
		// the rest of the framework reads.
		if (StringUtils.hasContent(FrameworkInfo.serverIp) == false){
			FrameworkInfo.serverIp = request.getLocalAddr();
		}
		if (StringUtils.hasContent(FrameworkInfo.serverContext) == false){
			FrameworkInfo.serverContext = request.getContextPath();
		}
		if (FrameworkInfo.serverPort ==0){
			FrameworkInfo.serverPort = request.getServerPort();
		}
		
		String errorMessage = null;
		try {
			request.setCharacterEncoding("UTF-8");
			response.setContentType("text/json; charset=UTF-8");

			String service = request.getParameter("service");
			String method = request.getParameter("method");
			String eiInfoStr = request.getParameter("eiinfo");
			if (logger.isInfoEnabled()) {
				logger.info("Service Name : " + service);
				logger.info("Method  Name : " + method);
				logger.info("Ei Info : " + eiInfoStr);
			}

			// k is an RSA-encrypted DES key; its presence alone switches on both request
			// decryption and response encryption with that key.
			String k = request.getParameter("k");
			String key = null;
			// encrypted ? 
			if(k != null) {
				key = Crypto.decryptRSA(k);
				eiInfoStr = Crypto.decryptDES(eiInfoStr, key);
			}

			//the version attribute - add or convert into 1.0
			JSONObject inJsonObj = JSON.parseObject(eiInfoStr);
			// put overwrites any version the client sent, so the parser always sees 1.0.
			inJsonObj.put("__version__", "1.0");
			eiInfoStr = inJsonObj.toString();
			
			// parse the eiInfo with json format.
			EiInfo inInfo = null;
			inInfo = EiInfoParserFactory.getParser("json").parse(eiInfoStr);
			
			inInfo.set(EiConstant.serviceName, service);
			inInfo.set(EiConstant.methodName, method);

			// Session data is copied into the service thread context before the call and copied
			// back only when a result came.
			UserSession.web2Service(request);
			EiInfo outInfo = null;

			outInfo = XLocalManager.call(inInfo);
			if (outInfo != null)
				UserSession.service2Web(request);

			// set the version attribute and transform the EiInfo to json.
			outInfo.set("__version__", "1.0");
			String returnStr = EiInfoParserFactory.getParser("json").transform(outInfo).toString();
			
			// encrypt the response
			if(k != null) {
				response.getWriter().write(Crypto.encryptDES(returnStr, key));
			}else {
				response.getWriter().write(returnStr);
			}

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			String ret = ""; // the error message is not in json format.

			// PlatException text comes from I18nMessages, with the return EiInfo's detail message
			// appended after "$$$"; other exceptions report their cause, or themselves when they
			// have none.
			if (e instanceof PlatException) {
				PlatException platEx = (PlatException) e;
				ret = I18nMessages.getText(platEx);
				Object info = platEx.getReturnObj();
				if(info instanceof EiInfo){
					ret = ret + "$$$" + ((EiInfo) info).getDetailMsg();
				}
			}else{
				ret = e.getCause() != null ? e.getCause().toString() : e.toString();
			}
			errorMessage = ret;

			response.getWriter().write(ret);
		}

	}
}
