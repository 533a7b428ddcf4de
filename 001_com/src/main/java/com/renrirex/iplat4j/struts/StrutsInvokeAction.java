/*
 * Serves a service call named by the action path: the last path segment is the method, the one
 * before it is the service. The request is converted to an EiInfo and invoked through SoaManager,
 * and the result is stored as the "ei" request attribute. The forward is taken from the request's
 * render parameter when the mapping defines it, then from the result's render value, and otherwise
 * from method-name rules. Failures go to processError, which sets iplat_msg and picks the input,
 * "exception" or "error" forward.
 */
package com.renrirex.iplat4j.struts;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.soa.util.SoaUtils;
import com.renrirex.iplat4j.core.threadlocal.UserSession;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *
 * 支持iplat服务调用的action，由action路径解析出服务名和方法名
 *
 */
public class StrutsInvokeAction extends Action {
	private static final Logger logger = Logger.getLogger(StrutsInvokeAction.class);

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		System.out.println("******######so strange to come here!!!!!! "); //$NON-NLS-1$
		System.out.println("******######request pathInfo:" + request.getPathInfo()); //$NON-NLS-1$
		System.out.println("******######request queryString:" + request.getQueryString()); //$NON-NLS-1$
		System.out.println("******######request requesturl:" + request.getRequestURL()); //$NON-NLS-1$
		// 请求request赋权
		UserSession.web2Service(request);
		String actionPath = mapping.getPath();
		System.out.println("******######actionPath:" + actionPath); //$NON-NLS-1$
		// For the path "/ES/ES01/query" the method is "query" and the service is "ES01"; the base
		// path at 479 becomes "/ES/ES01".
		String methodName = StringUtils.substringAfterLast(actionPath, "/"); //$NON-NLS-1$
		String serviceName = StringUtils.substringBeforeLast(actionPath, "/"+methodName); //$NON-NLS-1$
		serviceName = StringUtils.substringAfterLast(serviceName, "/"); //$NON-NLS-1$
		String render = request.getParameter("render"); //$NON-NLS-1$
		try{
			EiInfo in = SoaUtils.request2EiInfo(request);
			in.set("serviceName", serviceName); //$NON-NLS-1$
			in.set("methodName", methodName); //$NON-NLS-1$
			// The render choice was already read from the request, so it is taken out of the
			// service input.
			in.getAttr().remove("render"); //$NON-NLS-1$
			EiInfo info = SoaManager.invoke(in);//调用方法
			// A null result returns a null forward, which Struts treats as a response that needs
			// no forward.
			if(info==null) return null;
			request.setAttribute("ei", info); //$NON-NLS-1$
			// The request's render value is used only when the mapping has a forward with that
			// name; otherwise the result's render value is tried next.
			if(!StringUtils.isEmpty(render) && mapping.findForward(render) != null) return mapping.findForward(render);
			render = info.getString("render"); //$NON-NLS-1$
			// The result's render value is used directly as the forward path.
			if(!StringUtils.isEmpty(render)) return new ActionForward(render);
			String basePath = StringUtils.substringBeforeLast(actionPath, "/"+methodName); //$NON-NLS-1$
			// Entry-page methods share one page: "add" on "/ES/ES01" goes to "/ES/ES01_entry.jsp".
			if(methodName.equals("add") || methodName.equals("view") || methodName.equals("edit")){ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				render = basePath+"_entry.jsp"; //$NON-NLS-1$
				return new ActionForward(render);
			}else if(methodName.equals("delete")){ //$NON-NLS-1$
				String msg = info.getString("action.result"); //$NON-NLS-1$
				if(msg!=null && msg.equals("exception") ){ //$NON-NLS-1$
					this.generalMsg(request, 
							I18nMessages.getText("msg.delete.failed") //$NON-NLS-1$
							);
					render = "blankmsginfo"; //$NON-NLS-1$
				}else{
					this.generalMsg(request, 
							I18nMessages.getText("msg.delete.success") //$NON-NLS-1$
							);
					render = "blankinfo"; //$NON-NLS-1$
				}
				return mapping.findForward(render);
			}else if(methodName.equals("save")){ //$NON-NLS-1$
				String msg = info.getString("action.result"); //$NON-NLS-1$
				if(msg!=null && msg.equals("exception") ){ //$NON-NLS-1$
					this.generalMsg(request, 
							I18nMessages.getText("msg.save.failed") //$NON-NLS-1$
							);
					render = "blankmsginfo"; //$NON-NLS-1$
				}else{
					this.generalMsg(request, 
							I18nMessages.getText("msg.save.success") //$NON-NLS-1$
							);
					render = "blankinfo"; //$NON-NLS-1$
				}
				return mapping.findForward(render);
			}else if(methodName.indexOf("execute")==0){ //$NON-NLS-1$
				String msg = info.getString("action.result"); //$NON-NLS-1$
				if(msg!=null && msg.equals("exception") ){ //$NON-NLS-1$
					this.generalMsg(request, 
							I18nMessages.getText("msg.execute.failed") //$NON-NLS-1$
							);
					render = "blankmsginfo"; //$NON-NLS-1$
				}else{
					this.generalMsg(request, 
							I18nMessages.getText("msg.execute.success") //$NON-NLS-1$
							);
					render = "blankinfo"; //$NON-NLS-1$
				}
				return mapping.findForward(render);
			}else {
				// Any other method gets its own page, so "query" leads to "/ES/ES01_query.jsp".
				render = basePath+"_"+methodName+".jsp"; //$NON-NLS-1$ //$NON-NLS-2$
				if(!StringUtils.isEmpty(render)) return new ActionForward(render);
			}
		}catch (Exception e) {
			return processError(mapping, form, request, response, e);
		}
		return process(mapping, form, request, response);
	}

	//需要开发人员重载这个方法
	public ActionForward process(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// Default hook that returns the mapping's "success" forward; subclasses override it.
		return mapping.findForward("success"); //$NON-NLS-1$
	}

	public ActionForward processError(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response, Exception e) {
		if(logger.isDebugEnabled()){
			logger.debug("processError(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse, Exception) - e=" + e); //$NON-NLS-1$
		}
		// A PlatException shows its own localized text; any other exception shows the generic
		// "action.error" text.
		if(e instanceof PlatException){
			this.generalMsg(request, 
					I18nMessages.getText((PlatException)e)
					);
		}else{
			this.generalMsg(request, 
					I18nMessages.getText("action.error") //$NON-NLS-1$
					);
		}
		// The input forward wins when its path is set; otherwise "exception" is used if the
		// mapping defines it, then "error".
		if (mapping.getInputForward().getPath() != null) {
			return mapping.getInputForward();
		}
		if (mapping.findForward("exception") != null) { //$NON-NLS-1$
			return mapping.findForward("exception"); //$NON-NLS-1$
		}else{
			return mapping.findForward("error"); //$NON-NLS-1$
		}
	}

	/**
	 * Copies each request parameter into the EiInfo; getParameter gives only the first value of a
	 * parameter that has several.
	 */
	public void processParams2EiInfo(EiInfo eiInfo, HttpServletRequest request){
		//add params
		Enumeration paramNames = request.getParameterNames();
		while(paramNames.hasMoreElements()){
			String paramName = (String) paramNames.nextElement();
			String paramValue = request.getParameter(paramName);

			eiInfo.set(paramName, paramValue);
		}
	}

	public void generalMsg(HttpServletRequest request, String msg){
		// Overwrites any message set earlier in the same request.
		request.setAttribute("iplat_msg", msg); //$NON-NLS-1$
	}
}
