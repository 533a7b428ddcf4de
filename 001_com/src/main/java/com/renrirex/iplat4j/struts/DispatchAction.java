/*
 * Handles the form-dispatch request: it fills the shared FrameworkInfo monitoring fields and
 * library path from the request, converts the request to an EiInfo, runs DispatchHandler and turns
 * the result into a Struts forward. When form logging is on, a diagnostics job is started before
 * the dispatch and closed in the finally block, with end on success or error when errorMessage was
 * set. The user session is passed into the service thread before dispatch and back to the web
 * request after it. Exceptions go to processError, which stores message attributes on the request
 * and picks the input or "error" forward.
 */
package com.renrirex.iplat4j.struts;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.soa.util.SoaUtils;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.ep.util.DispatchHandler;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.util.StringUtils;
import com.renrirex.license.LicenseStub;

import java.io.File;
import java.net.MalformedURLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.web.struts.ActionSupport;

/**
 * 
 * 进行表单调度及页面跳转
 * 
 */
public class DispatchAction extends ActionSupport {
	
	/**
	 * Used for the chosen loadpath at info level and for the exception in processError.
	 */
	private static final Logger logger = Logger.getLogger(DispatchAction.class);

	/**
	 * Read once when the instance is built; when false no diagnostics job is started, log stays
	 * null and the finally block does nothing.
	 */
	private boolean needLog =  FrameworkInfo.formLog();
	

	/**
	 *	表单流程调度的入口action
	 * 
	 * @param mapping 由struts.xml传递到action的类
	 * @param form acitonFormBean
	 * @param request httpservlet请求
	 * @param response httpservlet响应
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		// 补充监控信息
		if (!StringUtils.hasContent(FrameworkInfo.serverIp)) {
			// These static fields are filled only while empty or zero, so the first request to
			// arrive sets them and later requests leave them as they are.
			FrameworkInfo.serverIp = request.getLocalAddr();
		}
		if (!StringUtils.hasContent(FrameworkInfo.serverContext)) {
			FrameworkInfo.serverContext = request.getContextPath();
		}
		if (FrameworkInfo.serverPort == 0) {
			FrameworkInfo.serverPort = request.getServerPort();
		}
		
		/*
		 * 设置LicenseStub 文件所在目录的绝对路径。
		 * 取不到/WEB-INF的真实路径时，改用应用资源根路径下的WEB-INF
		 */
		String webInfoPath = request.getSession().getServletContext().getRealPath("/WEB-INF");
		// getRealPath returns null when the servlet container cannot map the path to a real
		// directory, so the resource root of the application plus WEB-INF is used instead.
		if(webInfoPath==null){
			try {
				webInfoPath = request.getSession().getServletContext().getResource("/").getPath();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			webInfoPath=webInfoPath+File.separator+"WEB-INF";
		}
		// Set again on every request, together with the library path derived from the same
		// directory.
		LicenseStub.setLicenseDir(webInfoPath);
		// 记录应用库文件路径
		FrameworkInfo.libPath = webInfoPath + File.separator + "lib";
		
		// errorMessage stays null on success; any non-null value, even "", makes the finally block
		// report an error.
		DiagnosticJob log = null;
		String errorMessage = null;
		
		try {
			if (needLog) {
				log = Diagnostics.start(DiagnosticJobType._0100_FORM_DISPATCH,
						request.getParameter("efFormEname"), request.getLocalAddr(),
						StringUtils.toString(request.getSession().getAttribute("loginname")));
			}
			
			// 请求request赋权
			UserSession.web2Service(request);
			
			//将request转换成EiInfo
			EiInfo inInfo = SoaUtils.request2EiInfo(request);
			
			//进行表单调度
			EiInfo outInfo = DispatchHandler.handleDispatch(inInfo);
			
			// Only the ep.2001 message is rewritten, and only when the welcome-name setting is
			// "name": its parameter becomes the display name of the current login in square
			// brackets.
			if(outInfo.getMsgKey()!=null&&"ep.2001".equals(outInfo.getMsgKey())){
				// 身份校验通过后，再次查询用户姓名
				String welcomeName = FrameworkInfo.getWelcomeName();
				if("name".equals(welcomeName)){
					String loginName = UserSession.getLoginName();
					String name = SecurityBridgeFactory.getBridge().getUserDisplayName(loginName);
					outInfo.setMsgByKey("ep.2001", new String[]{"["+name+"]"});	
				}
			}
			
			// A negative status counts as a failure; a null message is turned into "" so that the
			// finally block still reports an error and not a normal end.
			if (outInfo.getStatus() < 0 && needLog) {
				errorMessage = outInfo.getMsg();
				if (errorMessage == null) {
					errorMessage = "";
				}
			}
			
			// 响应request赋权
			UserSession.service2Web(request);
			
			// Exposes the result and the form's English and Chinese names to the page that the
			// forward leads to.
			request.setAttribute(EiConstant.ei, outInfo);
			request.setAttribute("efFormEname", outInfo.get("efFormEname"));
			request.setAttribute("efFormCname", outInfo.get("efFormCname"));
			
			// 诊断根节点设置输入的诊断对象
			outInfo.set("__$$DIAGNOSE$$__", inInfo.get("__$$DIAGNOSE$$__"));
			
			//判断框架封装的单据样式，存于EiConstant.EF_FORM_STYLE
			String loadPath = getLoadPath(outInfo, inInfo.getString("efFormEname"));
			
			// The finally block runs after this return as well as after the error return.
			return genForward(loadPath);
		} catch (Exception ex) {
			ex.printStackTrace();
			if (needLog) {
				errorMessage = ExceptionUtils.getRootCauseMessage(ex);
			}
			// errorMessage was set before this call, so the diagnostics job is closed with an
			// error.
			return processError(mapping, form, request, response, ex);
		} finally {
			if (needLog) {
			    if (errorMessage == null) {
			    	Diagnostics.end(log, null);
			    } else {
			    	Diagnostics.error(log, errorMessage);
			    }
			}
		}
	}

	/**
	 * Builds the target path from the result. For form style "01" with loadpath "page.jsp?a=1" and
	 * form "XX01" it gives "shell.html?efSkipStartup=true&efFormEname=XX01&a=1". When there is no
	 * "?" or it is the last character, only the shell path is kept.
	 */
	private String getLoadPath(EiInfo outInfo, String formEname) {
    	if (outInfo == null) {
    		return "";
    	}
		// 如果模型中有定义loadpath，则以此loadpath为主
		String loadPath = outInfo.getString(EiConstant.EF_FORM_LOAD_PATH);
		if (loadPath == null) {
			loadPath = "";
		}
		//如果表单样式为框架，则把loadpath重新装载到标准框架,
		//并且使启动项为skipstartup
		String formStyle = outInfo.getString(EiConstant.EF_FORM_STYLE);
		if (formStyle != null && "01".equals(formStyle)) {
			String truePath = "shell.html?efSkipStartup=true&efFormEname="+formEname;
			int i = loadPath.lastIndexOf("?");
			if (i == -1 || i == loadPath.length() - 1) {
			    loadPath = truePath;
			} else {
				loadPath = truePath + "&" + loadPath.substring(i + 1);
			}
		}
		return loadPath;
	}
	
	/**
	 * Paths holding "://" or "DispatchAction.do" become browser redirects. Any other path is
	 * forwarded inside the application with a leading "/" added, so "shell.html?x=1" becomes
	 * "/shell.html?x=1".
	 */
	private ActionForward genForward(String loadPath) {
        if (loadPath == null) {
            loadPath = "";
        }
        ActionForward forward = new ActionForward();
        if (loadPath.indexOf("://") != -1 || loadPath.indexOf("DispatchAction.do") != -1) {
            forward.setRedirect(true);
        } else {
            if (!loadPath.startsWith("/")) {
                loadPath = "/" + loadPath;//例如为http形式是不能这么加的
            }
        }
        forward.setPath(loadPath);
        if (logger.isInfoEnabled()) {
            logger.info("loadpath:" + loadPath);
        }
        return forward;
    }
	
	/*
     * 将错误保存到Request中去
     */
	protected void savePlatErrorMessage(HttpServletRequest request,
			PlatException platEx) {
		// Stores the message key, its localized text and the root cause message as three separate
		// attributes.
		request.setAttribute("iplat_msgKey", platEx.getMessage());
		request.setAttribute("iplat_msg", I18nMessages.getText(platEx));
		request.setAttribute("iplat_msgDetail", ExceptionUtils.getRootCauseMessage(platEx));
	}
	
	/**
	 * Sets only the detail attribute; the key and text attributes stay unset.
	 */
	protected void saveCommonMessage(HttpServletRequest request, String msg) {
		request.setAttribute("iplat_msgDetail", msg);
	}
	
	/**
	 * 在运行表单调度action出现异常后，设置错误request,分发到错误页面
	 * 
	 * @param mapping the strutsMapping
     * @param form the formBeen
     * @param request the httpServlet request
     * @param response the httpServlet response
     * @param e exception
     */
	public ActionForward processError(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response, Exception e) {
		// For exceptions other than PlatException the detail is the cause's toString when a cause
		// exists, otherwise the exception's own. The input forward is used when its path is set,
		// otherwise the mapping's "error" forward.
		logger.error("Exception throwed in DispatchAction", e);
		if (e instanceof PlatException) {
			PlatException platEx = (PlatException) e;
			savePlatErrorMessage(request, platEx);
		} else {
			saveCommonMessage(request, (e.getCause() != null ? e.getCause() : e).toString());
		}
		if (mapping.getInputForward().getPath() != null) {
			return mapping.getInputForward();
		}
		return mapping.findForward("error");
	}
	
}
