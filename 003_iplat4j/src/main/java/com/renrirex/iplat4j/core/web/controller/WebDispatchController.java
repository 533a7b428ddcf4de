/*
 * Serves GET requests for `/web/{formEname}` and turns each into a form page view. `handleRequest`
 * may first redirect to another configured sub-application context. Otherwise it looks the form up
 * through a local service call and, when the form requires it, checks authorization before calling
 * `handleRequestOrigin`. That method resolves the `TEDForm`, may redirect to the form's own
 * sub-application, and then calls `handleRequestInternal`. There the form is dispatched through
 * `DispatchHandler`, the result is stored in request attributes, and `genForward` builds a forward
 * or redirect. When `needLog` is set, one `XEyeEntity` carries trace data from `handleRequest`
 * into the finally block of `handleRequestOrigin`.
 */
package com.renrirex.iplat4j.core.web.controller;

import com.renrirex.iplat4j.common.ed.domain.TEDForm;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.license.LicenseStub;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.log.xeye.PlatEye;
import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.security.AuthorizationService;
import com.renrirex.iplat4j.core.security.util.EFPermissionChecker;
import com.renrirex.iplat4j.core.service.soa.XLocalManager;
import com.renrirex.iplat4j.core.service.soa.util.SoaUtils;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping(value = "/web")
public class WebDispatchController {

	private final static Logger logger = LoggerFactory.getLogger(WebDispatchController.class);

	private static final String FORM_INFO = "formInfo";

	/**
	 * Read once per controller instance. It gates trace recording and also whether a failed
	 * dispatch status produces the error page in `handleRequestInternal`.
	 */
	private boolean needLog = FrameworkInfo.formLog();

	@RequestMapping(value = "/{formEname}", method = { RequestMethod.GET })
	public ModelAndView handleRequest(@PathVariable(value = "formEname") String formEname, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// 检查应用写URL的跳转规则,判断是否跳转
		String appList = PlatApplicationContext.getProperty("iplat.core.autocontext.applist");
		// The app list is comma-separated sub-application names. Each name N may have an
		// `N.link.prefix` property holding semicolon-separated regexes, and the first regex that
		// matches the form name picks the target. Example: applist "a,b" with b.link.prefix
		// "XS.*;EP01" sends form "EP01" to context "/b".
		if (appList != null && StringUtils.isNotEmpty(appList.trim())) {
			String requestURL = request.getRequestURL().toString();
			String requestContextPath = request.getContextPath();
			String requestQueryString = request.getQueryString();
			String requestServletPath = request.getServletPath();
			String requestPrefix = requestURL.substring(0, requestURL.indexOf(requestContextPath));
			// 默认不跳转
			Boolean flag = false;
			// 目标contextPath
			String contextPath = "";
			String[] subAppList = appList.split(",");
			for (int i = 0; i < subAppList.length; i++) {
				String configKey = subAppList[i] + ".link.prefix";
				String subAppPrefix = PlatApplicationContext.getProperty(configKey);
				if (StringUtils.isNotEmpty(subAppPrefix)) {
					String[] subAppFormValueList = subAppPrefix.split(";");
					for (int j = 0; j < subAppFormValueList.length; j++) {
						String reg = subAppFormValueList[j];
						// `String.matches` must match the whole form name, not just a prefix of
						// it.
						if (formEname.matches(reg)) {
							// 是需要跳转的配置
							contextPath = "/" + subAppList[i];
							flag = true;
							break;
						}
					}
					if (flag) {
						break;
					}
				}
			}
			// The redirect is sent and handling ends here, so the form lookup below is skipped
			// for this request.
			if (flag && !contextPath.equals(requestContextPath)) {
				// The new URL swaps in the target context path and keeps the servlet path and any
				// query string. The earlier check skips the redirect when already in the target
				// context, so the target app serves the form itself.
				StringBuilder loadPath = new StringBuilder(requestPrefix);
				loadPath.append(contextPath);
				loadPath.append(requestServletPath);
				if (requestQueryString != null && StringUtils.isNotEmpty(requestQueryString)) {
					loadPath.append("?");
					loadPath.append(requestQueryString);
				}
				response.sendRedirect(loadPath.toString());
				return null;
			}
		}

		// Always created, so `handleRequestOrigin` never receives null; its fields are filled only
		// when logging is on.
		XEyeEntity xEyeEntity = new XEyeEntity("0100");
		if (needLog) {
			String loginName = StringUtils.toString(request.getSession().getAttribute("loginname"));

			xEyeEntity.setStartTime(DateUtils.curDateMselStr17());
			xEyeEntity.set("x_web", formEname);
			xEyeEntity.setInvokeInfo(new StringBuilder("Form dispatch,form[").append(formEname)
					.append("]local addr[").append(request.getLocalAddr().toString())
					.append("]loginname[").append(loginName).append("]").toString());
			xEyeEntity.setUserId(loginName);
		}
		EiInfo eiInfo = new EiInfo();
		if (formEname == null) {
			return handleRequestOrigin(formEname, request, response, xEyeEntity);
		}

		eiInfo.set(EiConstant.serviceName, FrameworkInfo.getFormLoadServiceName());
		eiInfo.set(EiConstant.methodName, "retrieveFormInfoWithoutEx");
		eiInfo.setName(formEname);
		// Asks the configured form-load service for the form's record; a usable answer has a
		// "formInfo" block with at least one row.
		eiInfo = XLocalManager.call(eiInfo);
		if (null == eiInfo || eiInfo.getBlock(FORM_INFO) == null
				|| eiInfo.getBlock(FORM_INFO).getRowCount() <= 0) {
			// A missing reply, block or row means the form is not registered, and the error page
			// is shown instead of throwing.
			return processError(request, response, new PlatException("错误代码ep.0010:画面资源[" + formEname + "]未登记"));
		}
		else if (eiInfo.getStatus() >= 0 && eiInfo.getBlock(FORM_INFO) != null
				&& eiInfo.getBlock(FORM_INFO).getRowCount() > 0
				&& !"1".equals(eiInfo.getCell(FORM_INFO, 0, "is_auth"))
				&& !"true".equals(eiInfo.getCell(FORM_INFO, 0, "is_auth"))) {
			// 无需授权，直接转画面
			TEDForm tedForm = new TEDForm();
			// Reached when the status is non-negative and `is_auth` is neither "1" nor "true". A
			// negative status with rows present falls through to the authorization branch.
			tedForm.fromMap(eiInfo.getRow(FORM_INFO, 0));
			return handleRequestOrigin(formEname, request, response, xEyeEntity);
		}
		else {
			long startTime = System.currentTimeMillis();
			boolean canAccess = false;

			Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
			// In post-auth mode the permission checker decides alone; otherwise the
			// `authorizationService` bean judges the current Spring Security authentication. The
			// time taken is logged at info level.
			if (EFPermissionChecker.isPostAuth())
				canAccess = EFPermissionChecker.accessForm(formEname);
			else {
				canAccess = getAuthorizationService().canAccessPage(authentication, formEname);
			}
			long period = System.currentTimeMillis() - startTime;
			String logStr = "====ES filter [" + formEname + "] form cost [" + period + "]";
			if (logger.isInfoEnabled()) {
				logger.info(logStr);
			}

			if (canAccess) {
				return handleRequestOrigin(formEname, request, response, xEyeEntity);
			}
			// Denial is thrown rather than passed to `processError`, so Spring's exception
			// handling produces the response.
			throw new AccessDeniedException(
					authentication + " can't access " + formEname + ",Because Permission denied");
		}
	}

	private AuthorizationService getAuthorizationService() {
		return PlatApplicationContext.getBean("authorizationService",
				AuthorizationService.class);
	}

	public ModelAndView handleRequestOrigin(String formEname, HttpServletRequest request,
			HttpServletResponse response, XEyeEntity xEyeEntity) throws Exception {
		// Clears the UserSession data before this request's input is built.
		UserSession.getData().clear();
		EiInfo inInfo = SoaUtils.request2EiInfo(request);
		inInfo.set("efFormEname", formEname);

		TEDForm tedForm = null;
		try {
			try {
				// A caller may have already placed the form object on the request. It is removed
				// once taken so it is consumed only once. Any failure here is logged and falls
				// back to the lookup below.
				tedForm = (TEDForm) request.getAttribute(EiConstant.EF_FORM_OBJECT);
				if (null != tedForm) {
					request.removeAttribute(EiConstant.EF_FORM_OBJECT);
				}
			} catch (Exception e) {
				logger.error("尝试从request获取eiInfo报错：" + e.getMessage());
			}

			if (null == tedForm) {
				tedForm = DispatchHandler.checkFormWithoutEx(formEname);
				if (null == tedForm) {
					throw new PlatException("错误代码ep.0010:画面资源[" + formEname + "]未登记");
				}
			}
		} catch (Exception e) {
			// Lookup failures, including the unregistered-form exception, become the error page
			// rather than propagating.
			return processError(request, response, e);
		}

		// 上交请求到其他子应用
		if (StringUtils.hasContent(tedForm.getSubapp_code())) {
			// 1.取得当前子应用中的应用名，如果存在，并且与ef_form_info中的值不相等就跳转
			String appName = FrameworkInfo.getProjectAppName();
			// Redirects only when this project's app name is known and differs from the form's
			// `subapp_code`. If no URL can be generated, the form is served locally.
			if (appName != null && (!tedForm.getSubapp_code().trim().equals(appName))) {
				// 生成url 然后跳转
				String targetUrl = DispatchHandler.generateRemoteUrl(request,
						tedForm.getSubapp_code().trim(), tedForm.getForm_ename(), "2.0");
				if (StringUtils.hasContent(targetUrl)) {
					return new ModelAndView("redirect:" + targetUrl);
				}
			}
		}

		// The finally block closes the trace on both success and failure. Exceptions escaping
		// `handleRequestInternal` mark the trace as status -1 and are rethrown wrapped in
		// `PlatException`.
		try {
			return handleRequestInternal(formEname, request, response, tedForm);
		} catch (Exception e) {
			if (needLog) {
				xEyeEntity.setStatus("-1");
				xEyeEntity.setErrorMsg(e.getMessage());
			}
			throw new PlatException(e);
		} finally {
			if (needLog) {
				xEyeEntity.setEndTime(DateUtils.curDateMselStr17());
				xEyeEntity.calculateCost();
				PlatEye.linkTrace(xEyeEntity);
			}
		}
	}

	protected ModelAndView handleRequestInternal(String formEname, HttpServletRequest request,
			HttpServletResponse response, TEDForm tedForm) {
		// The first request fills the static server IP, context and port when they are still
		// unset; later requests leave them unchanged.
		if (!StringUtils.hasContent(FrameworkInfo.serverIp)) {
			FrameworkInfo.serverIp = request.getLocalAddr();
		}
		if (!StringUtils.hasContent(FrameworkInfo.serverContext)) {
			FrameworkInfo.serverContext = request.getContextPath();
		}
		if (FrameworkInfo.serverPort == 0) {
			FrameworkInfo.serverPort = request.getServerPort();
		}

		LicenseStub.setLicenseDir(request.getSession().getServletContext().getRealPath("/WEB-INF"));

		String errorMessage = null;

		try {
			// Copies web session data into UserSession before dispatch; `service2Web` below copies
			// it back only on the success path.
			UserSession.web2Service(request);
			PlatEye.setGlobalUserId(UserSession.getLoginName());
			EiInfo inInfo = SoaUtils.request2EiInfo(request, true);
			inInfo.set("efFormEname", formEname);
			if (tedForm != null) {
				inInfo.set(EiConstant.EF_FORM_OBJECT, tedForm);
			}
			EiInfo outInfo = DispatchHandler.handleDispatch(inInfo);

			String msgKey = outInfo.getMsgKey();

			boolean errorTip = true;

			// For the ep.2001 welcome message, when the configured welcome style is "name", the
			// message is rebuilt with the login name in brackets.
			if (msgKey != null && "ep.2001".equals(outInfo.getMsgKey())) {
				String welcomeName = FrameworkInfo.getWelcomeName();
				if ("name".equals(welcomeName)) {
					String loginName = UserSession.getLoginName();
					outInfo.setMsgByKey("ep.2001",
							new String[] { "[" + loginName + "]" });
				}
			}

			// ep类且编号小于10的消息不作为错误提示
			if (StringUtils.isNotEmpty(msgKey)) {
				// Example: "ep.0005" splits to ["ep","0005"], and code 5 < 10 clears `errorTip`.
				// "ep.1000" keeps it set. A key without a dot throws inside the try and leaves
				// `errorTip` true.
				String[] msgSplit = msgKey.split("\\.");
				int msgCode = 0;
				try {
					msgCode = Integer.parseInt(msgSplit[1]);
					if (("ep".equals(msgSplit[0])) && (msgCode < 10))
						errorTip = false;
				} catch (Exception e) {
				}
			}

			// All three conditions are needed for the error page. A negative status with logging
			// off, or with a minor ep message, still forwards normally. Status 500 is set first,
			// so `processError` keeps it.
			if ((outInfo.getStatus() < 0) && (needLog) && (errorTip)) {
				errorMessage = outInfo.getMsg();
				if (errorMessage == null) {
					errorMessage = "";
				}
				response.setStatus(500);
				return processError(request, response,
						new PlatException("错误代码ep.1000:" + errorMessage));
			}

			UserSession.service2Web(request);
			outInfo.setTraceId(PlatEye.getTraceId());

			// The output EiInfo and form names become request attributes for the target view to
			// read.
			request.setAttribute(EiConstant.ei, outInfo);
			request.setAttribute("efFormEname", outInfo.get("efFormEname"));
			request.setAttribute("efFormCname", outInfo.get("efFormCname"));

			outInfo.set("__$$DIAGNOSE$$__",
					inInfo.get("__$$DIAGNOSE$$__"));

			String loadPath = getLoadPath(outInfo,
					inInfo.getString("efFormEname"));

			return genForward(loadPath);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			return processError(request, response, ex);
		}
	}

	/**
	 * Returns the load path stored in the dispatch output, or "" when the output or the path is
	 * null.
	 */
	public String getLoadPath(EiInfo outInfo, String formEname) {
		if (outInfo == null) {
			return "";
		}

		String loadPath = outInfo.getString(EiConstant.EF_FORM_LOAD_PATH);

		if (loadPath == null) {
			loadPath = "";
		}

		return loadPath;
	}

	public ModelAndView genForward(String loadPath) {
		boolean isRedirect = false;

		if (loadPath == null) {
			loadPath = "";
		}

		// Full URLs and paths containing "/web/" are redirected; anything else is forwarded with a
		// leading slash ensured. Example: "EP/EP01.jsp" becomes "forward:/EP/EP01.jsp", and ""
		// becomes "forward:/".
		if ((loadPath.indexOf("://") != -1) || (loadPath.indexOf("/web/") != -1))
			isRedirect = true;
		else {
			if (!loadPath.startsWith("/")) {
				loadPath = "/" + loadPath;
			}
		}

		if (logger.isInfoEnabled()) {
			logger.info("loadpath:" + loadPath);
		}

		return isRedirect ? new ModelAndView("redirect:" + loadPath)
				: new ModelAndView("forward:" + loadPath);
	}

	protected void savePlatErrorMessage(HttpServletRequest request,
			PlatException platEx) {
		// Stores the exception message, its localized text and the root cause message for the
		// error JSP.
		request.setAttribute("iplat_msgKey", platEx.getMessage());
		request.setAttribute("iplat_msg", I18nMessages.getText(platEx));
		request.setAttribute("iplat_msgDetail",
				ExceptionUtils.getRootCauseMessage(platEx));
	}

	protected void saveCommonMessage(HttpServletRequest request, String msg) {
		request.setAttribute("iplat_msgDetail", msg);
	}

	public ModelAndView processError(HttpServletRequest request,
			HttpServletResponse response, Exception e) {
		logger.error("Exception throwed in DispatchAction", e);
		if ((e instanceof PlatException)) {
			PlatException platEx = (PlatException) e;
			savePlatErrorMessage(request, platEx);
		} else {
			// For other exceptions, only a detail string is stored: the cause's text when there is
			// a cause, else the exception's own.
			saveCommonMessage(request, e.getCause() != null ? e.getCause().toString() : e.toString());
		}
		int status = response.getStatus();
		// Only a 200 status is replaced with 302; a status already set, such as 500, is kept
		// before forwarding to the error JSP.
		if (status == 200) {
			response.setStatus(302);
		}

		return new ModelAndView("forward:/EP/EP01.jsp");
	}
}
