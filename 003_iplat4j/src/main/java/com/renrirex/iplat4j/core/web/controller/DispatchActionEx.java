/*
 * Entry point that first looks up a form's definition by its efFormEname. If the form belongs to
 * another sub-application than this project, it redirects there. Otherwise it hands the request to
 * the injected DispatchAction, which must be set before use.
 */
package com.renrirex.iplat4j.core.web.controller;

import com.renrirex.iplat4j.common.ed.domain.TEDForm;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.service.soa.util.SoaUtils;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class DispatchActionEx extends AbstractController {
	private static final String CODESET = "iplat.ed.subapp";
	
	private static final String AUTHEN = "authen";

	private static final String USERNAME = "userName";
	
	private static final String CREDENTIAL = "credential";
	
	private String authenType;
	
	private DispatchAction dispatchAction;
	
	private List<String> sessionKeys;

	public void setDispatchAction(DispatchAction dispatchAction) {
		this.dispatchAction = dispatchAction;
	}

	public void setSessionKeys(List<String> sessionKeys) {
		this.sessionKeys = sessionKeys;
	}
	
	public void setAuthenType(String authenType) {
		this.authenType = authenType;
	}
	
	@Override
	protected ModelAndView handleRequestInternal(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Uses the single-argument conversion, separate from the one DispatchAction uses later on
		// the same request.
		EiInfo inInfo = SoaUtils.request2EiInfo(request);
			
		String ename = inInfo.getString("efFormEname");
		TEDForm tedfa00 = null;
		try {

			// A failed lookup is shown through DispatchAction's error page instead of being
			// thrown.
			tedfa00 = DispatchHandler.checkFormInfo(ename);
			
		} catch (Exception e) {
			return this.dispatchAction.processError(request,response, e);
		}

		if (StringUtils.hasContent(tedfa00.getSubapp_code())) {
			String appName = FrameworkInfo.getProjectAppName();
			// A redirect happens only when the project app name is known and differs from the
			// trimmed subapp code, for example code "B" while running as "A". An empty target URL
			// falls through to local handling.
			if(null != appName && !tedfa00.getSubapp_code().trim().equals(appName)) {
				String targetUrl = DispatchHandler.generateRemoteUrl(
						request,tedfa00.getSubapp_code().trim(),
						tedfa00.getForm_ename(),"1.0");
				
				if (StringUtils.hasContent(targetUrl)) {
					return new ModelAndView("redirect:" + targetUrl);
				}
			}
		} 
		// Any exception from local handling is rethrown wrapped in PlatException.
		try {
			return dispatchAction.handleRequestInternal(request, response);
		} catch (Exception e) {
			throw new PlatException(e);
		}
	}

}
