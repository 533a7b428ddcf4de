/*
 * Traces each HTTP request with PlatEye. On the first pass through a request, the filter marks the
 * request so that forwards within it skip tracing. It then decides whether the request should be
 * logged, starts or joins a trace from the traceId and spanId headers, and sets the global user
 * id. Next it runs the chain, and in finally records the status code and ends the trace when
 * logging was chosen. Logging is only considered when the diagnose parameter is present or PlatEye
 * is enabled, and some URLs are left out.
 */
package com.renrirex.iplat4j.core.web.filter;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.log.xeye.PlatEye;
import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;
import com.renrirex.iplat4j.core.util.ExceptionUtil;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 请求诊断过滤器，记录PlatEye调用跟踪日志
 */
public class DiagnoseFilter implements Filter {

	private static final Logger logger = LoggerFactory
			.getLogger(DiagnoseFilter.class);
	/**
	 * Serves as the request attribute that marks the filter as already applied, and as the
	 * parameter name whose non-empty value marks a diagnose-tool call.
	 */
	private static final String DIAGNOSE_TOOL_SIGNAL = "__$$DIAGNOSE$$__";
	/**
	 * Compiled from the "exclude" init parameter; stays null when none is set, and then no
	 * ordinary URL is excluded.
	 */
	private Pattern pattern;

	@Override
	public void destroy() {

	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain filterChain) throws IOException, ServletException {
		//
		// 简单起见，如果不是Http请求的话，则抛出异常
		// if not HttpServletRequest, throw an exception
		if (!(request instanceof HttpServletRequest)
				|| !(response instanceof HttpServletResponse)) {
			throw new ServletException(
					"OncePerRequestFilter just supports HTTP requests");
		}
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		HttpServletResponse httpResponse = (HttpServletResponse) response;
		// 当请求被forword时不再记录日志
		// Ensure that filter is only applied once per request

		if (httpRequest.getAttribute(DIAGNOSE_TOOL_SIGNAL) != null) {
			filterChain.doFilter(request, response);
		} else {
			httpRequest.setAttribute(DIAGNOSE_TOOL_SIGNAL, Boolean.TRUE);
			// if PlatEye enabled, or DIAGNOSE_TOOL_SIGNAL not null,
			// decide whether to log
			String seq = httpRequest.getParameter(DIAGNOSE_TOOL_SIGNAL);
			boolean isDiagnoseTool = StringUtils.isNotEmpty(seq);
			boolean needLog = false;
			String url = null;
			// needLog stays false unless the diagnose parameter is given or PlatEye is enabled.
			// For example, an EiService URL with service=EPMonitor gives false, and
			// DispatchAction.do with efFormEname "EP31A" gives false.
			if (isDiagnoseTool || PlatEye.isEnable()) {
				url = httpRequest.getRequestURI();
				if (url.indexOf("EiService") > -1) {// 反射调用方法
					String service = httpRequest.getParameter("service");
					needLog = !"EPMonitor".equals(service);
				} else if (url.indexOf("DispatchAction.do") > -1) {
					String ename = request.getParameter("efFormEname");
					needLog = ename == null || ename.indexOf("EP31") < 0;
				} else {
					// Matching uses find on the lowercased URI, so a partial match excludes. For
					// example, exclude "\.css" matches "/app/Main.CSS" through "/app/main.css",
					// and needLog becomes false.
					needLog = pattern == null
							|| !pattern.matcher(url.toLowerCase()).find();
				}
			}
			// 开始记录调用日志
			XEyeEntity xEyeEntity = StartLogTrace(httpRequest, isDiagnoseTool);
			// A non-empty __userId header from the caller takes precedence over the login name
			// from the session.
			String globalUserId = httpRequest.getHeader("__userId");
			if (StringUtils.isNotEmpty(globalUserId)) {
				PlatEye.setGlobalUserId(globalUserId);
			} else {
				PlatEye.setGlobalUserId(UserSession.getLoginName());
			}

			String errorMessage = null;
			try {
				filterChain.doFilter(request, response);
			} catch (IOException | ServletException | RuntimeException ex) {// 具体追路日志记录
				errorMessage = ExceptionUtil.getRootCauseMessage(ex);
				logger.error(ex.getMessage());
				throw ex;
			} finally {
				if (needLog) {
					// 记录状态码
					xEyeEntity.set("http.status_code", httpResponse.getStatus());
					PlatEyeLog(xEyeEntity, errorMessage, isDiagnoseTool);
				}
			}
		}
	}

	/**
	 * 开始跟踪
	 * 
	 * @param httpRequest
	 * @param isDiagnoseTool
	 * @return
	 */
	private XEyeEntity StartLogTrace(HttpServletRequest httpRequest,
			boolean isDiagnoseTool) {
		XEyeEntity xEyeEntity = new XEyeEntity("0000");

		// 获取sessionId
		String sessionId = "";
		// Uses getSession(false) so that tracing never creates a session; without one the user is
		// recorded as anonymous.
		HttpSession session = httpRequest.getSession(false);
		if (session != null) {
			sessionId = session.getId();
			// 获取当前登录用户
			String loginName = UserSession.getLoginNameFromSession(session);
			xEyeEntity.setUserId(loginName);
		} else {
			xEyeEntity.setUserId(EiConstant.anonymous);

		}
		String url = httpRequest.getRequestURI();
		// 获取traceId、spanId
		String traceId = httpRequest.getHeader("traceId");
		String spanId = httpRequest.getHeader("spanId");
		xEyeEntity.setAppName(FrameworkInfo.getProjectEname());
		xEyeEntity.setStatus("0");
		xEyeEntity.setClientIp(UserSession.getRemoteAddr(httpRequest));
		xEyeEntity.setInvokeInfo("Http请求开始,url[" + url + "],session[" + sessionId
				+ "]，thread name[" + Thread.currentThread().getName()
				+ "],client ip[" + xEyeEntity.getClientIp() + "]");
		xEyeEntity.set("x_url", url);
		xEyeEntity.set("http.method", httpRequest.getMethod());
		xEyeEntity.set("http.url", httpRequest.getRequestURL());

		// With a traceId header the entity joins the caller's trace, keeping its spanId if given.
		// Otherwise any trace left on the thread is dumped at debug level and finished, then a
		// fresh traceId is generated with the spanId cleared.
		if (StringUtils.isNotEmpty(traceId)) {
			//赋上同一个traceid
			if (StringUtils.isNotEmpty(spanId)) {
				xEyeEntity.setSpanId(spanId);
			}
			xEyeEntity.setTraceId(traceId);
			// The entity returned by init replaces the local one and is what the caller later
			// ends.
			xEyeEntity = PlatEye.init(xEyeEntity);
		} else {
			//新生成一个traceid
			debugCurrentPlatEyeEntity();
			PlatEye.finish();
			traceId = PlatEye.generateTraceId();
			xEyeEntity.setTraceId(traceId);
			xEyeEntity.setSpanId(null);
			xEyeEntity = PlatEye.init(xEyeEntity);
		}
		return xEyeEntity;
	}

	private void debugCurrentPlatEyeEntity() {
		// The dump happens only at debug level, and any failure is logged so it never breaks the
		// request.
		if (logger.isDebugEnabled()) {
			try {
				PlatEye.debugTrace();
			} catch (Exception e) {
				logger.error(e);
			}
		}
	}

	/**
	 * http服务调用结束记录日志
	 * 
	 * @param xEyeEntity
	 * @param errorMessage
	 * @param isDiagnoseTool
	 */
	private void PlatEyeLog(XEyeEntity xEyeEntity, String errorMessage,
			boolean isDiagnoseTool) {

		// The error is linked as a separate entity with status "-1" before the main entity is
		// ended.
		if (StringUtils.isNotEmpty(errorMessage)) {
			XEyeEntity errorEntity = new XEyeEntity("0000");
			errorEntity.setClientIp(xEyeEntity.getClientIp());
			errorEntity.setStatus("-1");
			errorEntity.setInvokeInfo("Http调用报错，错误信息" + errorMessage);
			PlatEye.linkTrace(errorEntity);
		}

		// Ends this request's entity and then calls finish, matching the finish in StartLogTrace
		// before a new trace begins.
		PlatEye.endTrace(xEyeEntity);
		PlatEye.finish();
	}

	@Override
	public void init(FilterConfig config) throws ServletException {
		// The single regex may cover several URLs, for example by joining them with "|".
		String regex = config.getInitParameter("exclude");// exclude可配置多个url
		if (StringUtils.isNotEmpty(regex)) {
			pattern = Pattern.compile(regex);
		}
	}
}
