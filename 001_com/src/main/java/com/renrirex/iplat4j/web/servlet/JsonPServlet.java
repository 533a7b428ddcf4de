/*
 * Serves service calls over GET as JSONP: the servlet reads service, method, callback and an
 * eiinfo JSON string, parses the input into an EiInfo, dispatches it through SoaManager, and
 * writes callback(json). When a "k" parameter is present, the input is decrypted with a key
 * recovered by RSA, and the output is DES-encrypted with that same key. Each call is wrapped in a
 * Diagnostics job that is ended, or marked as an error, in finally. The servlet also fills
 * FrameworkInfo's static server address, context and port whenever they are empty.
 */
package com.renrirex.iplat4j.web.servlet;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.EiInfo2Json;
import com.renrirex.iplat4j.core.ei.json.Json2EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.util.Crypto;
import com.renrirex.iplat4j.util.StringUtils;
import com.renrirex.license.LicenseStub;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JsonPServlet extends HttpServlet {
	private static Logger logger = LoggerFactory.getLogger(JsonPServlet.class);
	/**
	 * Default callback name, used when the client's callback is missing or not a valid identifier.
	 */
	private static String CALL_BACK_FUN = "callback";

	/**
	 * doGet
	 */
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		LicenseStub.setLicenseDir(request.getSession().getServletContext()
				.getRealPath("/WEB-INF"));
		// 赋值当前服务器的IP地址
		if (!StringUtils.hasContent(FrameworkInfo.serverIp)) {
			FrameworkInfo.serverIp = request.getLocalAddr();
		}

		// 赋值当前服务器的Context
		if (!StringUtils.hasContent(FrameworkInfo.serverContext)) {
			FrameworkInfo.serverContext = request.getContextPath();
		}

		if (FrameworkInfo.serverPort == 0) {
			FrameworkInfo.serverPort = request.getServerPort();
		}
		DiagnosticJob log = null;
		String errorMessage = null;
		try {
			request.setCharacterEncoding("UTF-8");
			response.setContentType("text/json; charset=UTF-8");

			String service = request.getParameter("service");
			String method = request.getParameter("method");
			String callback = request.getParameter("callback");
			if (callback == null || "".equals(callback)
					|| !callback.matches("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*")) {
				callback = CALL_BACK_FUN; // 默认的回调方法名称
			}
			// Started before parsing, so a decrypt or parse failure is recorded as an error in
			// finally.
			log = Diagnostics.start(DiagnosticJobType._0101_SERVICE_DISPATCH,
					service, method);
			String eiInfoStr = request.getParameter("eiinfo");
			if (logger.isInfoEnabled()) {
				logger.info("Service Name : " + service);
				logger.info("Method  Name : " + method);
				logger.info("Ei Info : " + eiInfoStr);
			}

			// 解析输入数据
			EiInfo inInfo = null;
			String k = request.getParameter("k"); // 客户端加密后的随机Key
			String key = null; // 解密后的随机Key

			// A missing or empty eiinfo gives a fresh EiInfo, so a call with only service and
			// method still goes through.
			if (eiInfoStr != null && !"".equals(eiInfoStr)) {
				if (k != null) { // 如果客户端进行了加密
					// The decrypted key is kept so that the response can be encrypted with it
					// below.
					key = Crypto.decryptRSA(k);
					inInfo = Json2EiInfo.parse(Crypto.decryptDES(eiInfoStr, key));
				} else {
					inInfo = Json2EiInfo.parse(eiInfoStr);
				}
			} else {
				inInfo = new EiInfo();
			}

			// 设置输出数据
			EiInfo outInfo = null;

			// 将请求的域服务映射到outInfo中，然后进调用invoke方法
			if (service != null && method != null && !"".equals(service)
					&& !"".equals(method)) {
				// SoaManager takes the target service and method from the EiInfo itself.
				inInfo.set(EiConstant.serviceName, service);
				inInfo.set(EiConstant.methodName, method);

				// 刷新SessionContext中数据
				UserSession.web2Service(request);

				// 交由SOA执行
				outInfo = SoaManager.invoke(inInfo);
			} else {
				// 请求错误
				outInfo = new EiInfo();
				// Missing parameters produce an EiInfo carrying an error message instead of an
				// exception, so the client still gets a JSONP reply.
				outInfo.setMsgByKey("ep.0011", new String[] { "JsonP service",
						"缺少正确的参数" });
			}

			if (outInfo != null) {
				UserSession.service2Web(request);
			}

			// Only "callback(" plus the JSON is encrypted; the closing parenthesis is appended
			// after the encrypted text.
			if (k != null) { // 如果客户端进行了加密
				response.getWriter().write(
						Crypto.encryptDES(callback + "("
								+ EiInfo2Json.toJsonString(outInfo), key)
								+ ")");
			} else {
				response.getWriter().write(
						callback + "(" + EiInfo2Json.toJsonString(outInfo) + ")");
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);

			String ret = "";

			// Errors are written as plain text, not wrapped in the callback; a PlatException adds
			// "$$$" and the detail message when its return object is an EiInfo.
			if (e instanceof PlatException) {
				PlatException platEx = (PlatException) e;
				ret = I18nMessages.getText(platEx);
				Object info = platEx.getReturnObj();
				if (info instanceof EiInfo) {
					ret += "$$$" + ((EiInfo) info).getDetailMsg();
				}
			} else {
				ret = e.getCause() != null ? e.getCause().toString() : e.toString();
			}
			errorMessage = ret;
			response.getWriter().write(ret);
		} finally {
			// errorMessage is set only in the catch block, so null means the call succeeded.
			if (errorMessage == null) {
				Diagnostics.end(log, null);
			} else {
				Diagnostics.error(log, errorMessage);
			}
		}
	}
}
