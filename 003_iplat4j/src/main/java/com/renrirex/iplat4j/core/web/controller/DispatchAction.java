/*
 * Front controller for form requests. It turns the HTTP request into an EiInfo, dispatches it
 * through DispatchHandler, and stores the result in request attributes. It then forwards or
 * redirects to the page path the service chose. User session data goes into the service
 * thread-local before dispatch and comes back after it. When form logging is on, each call is
 * traced with timing and error status. Any exception goes to processError, which forwards to a
 * shared error page.
 */
package com.renrirex.iplat4j.core.web.controller;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.license.LicenseStub;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.log.xeye.PlatEye;
import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.service.soa.util.SoaUtils;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class DispatchAction extends AbstractController {
	
	private static final Logger logger = LoggerFactory.getLogger(DispatchAction.class);
	
	/**
	 * Read once when the controller is built, so later changes to the form-log setting do not
	 * affect an existing instance.
	 */
	private boolean needLog;
	
	public DispatchAction(){
		this.needLog = FrameworkInfo.formLog();
	}

	@Override
	protected ModelAndView handleRequestInternal(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// These static server facts are filled from the first request that finds them empty or
		// zero, and later requests leave them as they are.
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
		XEyeEntity xEyeEntity = null;
		String errorMessage = null;
		try {
			String loginname = StringUtils.toString(request.getSession().getAttribute("loginname"));
			
			// The trace entity is created only when needLog is true; the finally block checks the
			// same flag before using it.
			if(needLog){
				xEyeEntity = new XEyeEntity("0100");
				if((request.getParameter("efFormEname")!=null))
					xEyeEntity.set("x_web", request.getParameter("efFormEname"));
				else
					xEyeEntity.set("x_web", "DispatchAction.do");
				xEyeEntity.setStartTime(DateUtils.curDateMselStr17());
				xEyeEntity.setInvokeInfo(new StringBuffer("Form dispatch,form[").append(request.getParameter("efFormEname")).append("]local addr[").append(request.getLocalAddr().toString()).append("]").append("loginname[").append(loginname).append("]").toString());
				xEyeEntity.setUserId(loginname);
			}
			// Must run before the request becomes an EiInfo and is dispatched, so service code
			// sees the web session's user data. service2Web later copies it back.
			UserSession.web2Service(request);
			EiInfo inInfo = SoaUtils.request2EiInfo(request, true);
			EiInfo outInfo = DispatchHandler.handleDispatch(inInfo);
			// For the welcome message key "ep.2001" with welcome type "name", the message is
			// rebuilt with the login name in brackets, for example "[alice]".
			if (outInfo.getMsgKey()!=null && "ep.2001".equals(outInfo.getMsgKey())) {
				//当是 welcome ,tip的种类设置为name时，用户名为当前的中文名。
				String welcomeName = FrameworkInfo.getWelcomeName();
				if ("name".equals(welcomeName)) {
					String loginName = UserSession.getLoginName();
					outInfo.setMsgByKey("ep.2001", new String[]{"[" + loginName +"]"});
				}
			}
			// A negative status counts as a failure for tracing. A null message becomes "" so the
			// finally block still marks the trace with status "-1".
			if (outInfo.getStatus()<0){
				if(needLog){
					errorMessage = outInfo.getMsg();
					if (errorMessage==null) errorMessage = "";
				}
			}
			UserSession.service2Web(request);
			
			request.setAttribute(EiConstant.ei,outInfo);
			// 客户端页面标识
			request.setAttribute("efFormEname", outInfo.get("efFormEname"));
			request.setAttribute("efFormCname", outInfo.get("efFormCname"));
			// Copies the diagnose flag from input to output so the page can read it.
			outInfo.set("__$$DIAGNOSE$$__", inInfo.get("__$$DIAGNOSE$$__"));
			// Only outInfo's load path is used; the form name argument does not affect the result.
			String loadPath = this.getLoadPath(outInfo, inInfo.getString("efFormEname"));
			return genForward(loadPath);
		} catch (Exception ex) {
			logger.error(ex.getMessage(),ex);
			if(needLog){
				errorMessage = ExceptionUtils.getRootCauseMessage(ex);
			}
			// The error page is returned, and the finally block still closes the trace with the
			// root-cause message.
			return processError(request,response, ex);
		} finally {
			if(needLog){
				xEyeEntity.setEndTime(DateUtils.curDateMselStr17());
				xEyeEntity.calculateCost();
				if(errorMessage!=null){
					xEyeEntity.setStatus("-1");
					xEyeEntity.setErrorMsg(errorMessage);
				}
				PlatEye.linkTrace(xEyeEntity);
			}
		}
	}
	

	
	/**
	 * 从outInfo中获取表单的loadPath值，未设置时返回空串。
	 * 
	 * @see ModelAndView
	 * @param outInfo 后台业务处理完成之后的输出
	 * @param formEname 表单英文名
	 * @return
	 */
	private String getLoadPath(EiInfo outInfo, String formEname) {
		if (outInfo == null) {
			return "";
		}
		String loadPath = outInfo.getString(EiConstant.EF_FORM_LOAD_PATH);
		if (loadPath == null) {
			loadPath = "";
		}
		return loadPath;
	}
	/**
	 * 将页面路径<code>loadPath</code>转换为 {@link org.springframework.web.servlet.ModelAndView} 类型的对象 ,
	 * 包含"://"或"/web/"的路径使用重定向，其余使用转发。
	 * 
	 * 如: new ModelAndView("forward:/app/gdep2/dc20.jsp")
	 * 
	 * @param loadPath 页面路径
	 * @return
	 */
	private ModelAndView genForward(String loadPath) {
		boolean isRedirect = false;
		if (loadPath == null) {
			loadPath = "";
		}
		if (loadPath.indexOf("://") == -1 && loadPath.indexOf("/web/") == -1) {
			if (!loadPath.startsWith("/")) {
				loadPath = "/" + loadPath;
			}
		} else {
			isRedirect = true;
		}
		if(logger.isInfoEnabled()) {
			logger.info("loadpath:" + loadPath);
		}
		return isRedirect ? new ModelAndView("redirect:" + loadPath) : new ModelAndView(
				"forward:" + loadPath) ;
	}


	/**
	 * 将错误信息保存到request中
	 * 
	 * @param request
	 * @param platEx
	 */
	protected void savePlatErrorMessage(HttpServletRequest request,
			PlatException platEx) {
		request.setAttribute("iplat_msgKey", platEx.getMessage());
		request.setAttribute("iplat_msg", I18nMessages.getText(platEx));
		request.setAttribute("iplat_msgDetail", ExceptionUtils.getRootCauseMessage(platEx));

	}

	/**
	 * 保存普通的错误信息
	 * @param request
	 * @param msg
	 */
	protected void saveCommonMessage(HttpServletRequest request,String msg) {
		request.setAttribute("iplat_msgDetail", msg);
	}

	/**
	 * Puts the error details in request attributes and forwards to EP01.jsp. PlatException gets
	 * the key, localized text and root cause; other exceptions get their cause's toString, or
	 * their own.
	 */
	public ModelAndView processError(HttpServletRequest request,HttpServletResponse response, Exception e) {
		logger.error("Exception throwed in DispatchAction",e);
		if (e instanceof PlatException) {
			PlatException platEx = (PlatException) e;
			savePlatErrorMessage(request, platEx);
		}else{
			saveCommonMessage(request,e.getCause() != null ? e.getCause().toString() : e.toString());
		}
		int status = response.getStatus();
		// A 200 becomes 302 so the error page is not reported as success; any status already set
		// is kept.
		if (status == HttpServletResponse.SC_OK){//仅当状态为200时改为302
			response.setStatus(HttpServletResponse.SC_MOVED_TEMPORARILY);
		}
		return new ModelAndView("forward:/EP/EP01.jsp");
	}

}
