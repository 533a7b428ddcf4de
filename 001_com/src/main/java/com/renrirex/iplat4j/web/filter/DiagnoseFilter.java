/*
 * Traces each HTTP request when diagnostics are enabled or the request carries the diagnose-tool
 * parameter. A URL-based rule decides whether to log. If so, a request job is started through
 * Diagnostics before the chain runs, then ended or marked failed, and all jobs are collected with
 * finish. Diagnose-tool requests that have a session save those jobs under the session id and the
 * parameter value.
 */
package com.renrirex.iplat4j.web.filter;

import com.renrirex.iplat4j.base.utils.DiagnoseUtils;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.util.ExceptionUtil;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 系统诊断Filter，设置线程本地变量，开始总跟踪并打印日志
 **/
public class DiagnoseFilter implements Filter {
	/**
	 * Serves as the marker attribute set on the first pass, and as the parameter whose non-blank
	 * value flags a diagnose-tool request.
	 */
	private static final String DIAGNOSE_TOOL_SIGNAL = "__$$DIAGNOSE$$__";

	/**
	 * Compiled from the optional "exclude" init parameter; null means no URL is excluded.
	 */
	private Pattern pattern;

	public void destroy() {
	}

	public void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain filterChain) throws IOException, ServletException {
		// A request already marked skips all tracing, so only one job is opened per request.
		if (request != null && request.getAttribute(DIAGNOSE_TOOL_SIGNAL) != null) {
			filterChain.doFilter(request, response);
			return;
		}

		if (request != null) {
			request.setAttribute(DIAGNOSE_TOOL_SIGNAL, Boolean.TRUE);
		}

		final HttpServletRequest req = (HttpServletRequest) request;
		final String seq = req.getParameter(DIAGNOSE_TOOL_SIGNAL);
		final boolean isDiagnoseTool = (seq != null && !"".equals(seq.trim())); // 判断是否是系统内置的诊断工具发起的请求

		boolean needLog = false; //判断是否需要写入日志和跟踪日志
		String url = null; //记录本次请求的地址
		if (isDiagnoseTool || Diagnostics.isEnable()) {
			url = req.getRequestURI();

			// EiService请求，EPMonitor服务不做日志
			if (url.indexOf("EiService") > 0) {
				final String service = req.getParameter("service");
				// Logged unless the service parameter is exactly EPMonitor.
				needLog = !"EPMonitor".equals(service);
			} else if (url.indexOf("DispatchAction.do") > 0) {
				// After后写入监控平台的请求（模型开始）不记录
				final String ename = request.getParameter("efFormEname");
				// EP31 forms are logged only while Diagnostics is enabled, not for a diagnose-tool
				// request alone.
				needLog = (ename == null || ename.indexOf("EP31") < 0 || Diagnostics.isEnable());
			} else {
				needLog = (pattern == null || !pattern.matcher(url.toLowerCase()).find());
			}
		}

		String sessionId = "";
		// Never creates a session; without one, the session id stays empty.
		final HttpSession session = req.getSession(false);
		if (session != null) {
			sessionId = session.getId();
		}

		DiagnosticJob log = null;
		if (needLog) {
			Diagnostics.init(isDiagnoseTool ? new HashSet() : null);
			log = Diagnostics.start(DiagnosticJobType._0000_HTTP_REQUEST, 
					FrameworkInfo.getProjectEname(), url, sessionId, Thread.currentThread().getName(), UserSession.getRemoteAddr(request));
		}

		// Set before each rethrow so that finally reports an error rather than a normal end.
		String errorMessage = null;
		try {
			filterChain.doFilter(request, response);
		} catch (IOException ex) {
			errorMessage = ExceptionUtil.getRootCauseMessage(ex);
			throw ex;
		} catch (ServletException ex) {
			errorMessage = ExceptionUtil.getRootCauseMessage(ex);
			throw ex;
		} catch (RuntimeException ex) {
			errorMessage = ExceptionUtil.getRootCauseMessage(ex);
			throw ex;
		} finally {
			if (needLog) {
				if (errorMessage != null) {
					Diagnostics.error(log, errorMessage);
				} else {
					Diagnostics.end(log, null);
				}
				final List<DiagnosticJob> jobs = Diagnostics.finish();

				if (isDiagnoseTool) {
					// If there is no session, the jobs are not saved.
					if (session != null && seq != null && jobs != null) {
						DiagnoseUtils.save(sessionId, seq, jobs);
					}
				}
			}
		}
	}

	public void init(final FilterConfig config) throws ServletException {
		final String regex = config.getInitParameter("exclude");
		if (regex != null)
			this.pattern = Pattern.compile(regex);
	}
}
