/*
 * Routes a form request either to the local dispatch action or to another sub-application. When
 * the form's subapp code is set, differs from the current application name and has a row in the
 * subapp codeset, the browser is redirected to that application's DispatchAction.do with the same
 * query string. With an authentication type configured, the redirect URL also carries SSO
 * credential and session-value placeholders, which are filled from an EiInfo. In every other case
 * the injected dispatchAction handles the request, and its exceptions are wrapped in
 * PlatException.
 */
package com.renrirex.iplat4j.struts;

import com.renrirex.iplat4j.common.ed.domain.TEDFA00;
import com.renrirex.iplat4j.common.ed.domain.Tedcm01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.EiInfoUtils;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.soa.util.SoaUtils;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ed.util.CodesetBiz;
import com.renrirex.iplat4j.ep.util.DispatchHandler;
import com.renrirex.iplat4j.security.sso.SSOCredential;
import com.renrirex.iplat4j.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.web.struts.ActionSupport;

/**
 * 
 * 增加进行外部子应用调度功能
 * 
 */
public class DispatchActionEx extends ActionSupport {
	/**
	 * Codeset whose items map a subapp code to that application's base URL, read from the
	 * itemEname column.
	 */
	private static final String CODESET = "iplat.ed.subapp";
	private static final String AUTHEN = "authen";
	private static final String USERNAME = "userName";
	private static final String CREDENTIAL = "credential";
	/**
	 * Null means redirects carry no credentials; otherwise it is both the p_authen value and the
	 * bean name of the SSOCredential used.
	 */
	private String authenType;
	private ActionSupport dispatchAction;
	/**
	 * Session attribute names copied into the redirect URL; the SSO branch loops over them, so the
	 * list must be set whenever authenType is set.
	 */
	private List<String> sessionKeys;
	/**
	 * Looked up when the instance is built, so the Spring context must already be available by
	 * then.
	 */
	private CodesetBiz codeBiz = (CodesetBiz) SpringApplicationContext.getBean("codesetBiz");

	public void setDispatchAction(ActionSupport dispatchAction) {
		this.dispatchAction = dispatchAction;
	}

	public void setSessionKeys(List<String> sessionKeys) {
		this.sessionKeys = sessionKeys;
	}

	public void setAuthenType(String authenType) {
		this.authenType = authenType;
	}

	/**
	 * 表单调度入口，表单属于其他子应用时重定向到该子应用
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		EiInfo inInfo = SoaUtils.request2EiInfo(request);
		String ename = inInfo.getString("efFormEname");
		TEDFA00 tedfa00 = null;
		try{//检测表单是否存在
			tedfa00 = DispatchHandler.checkFormInfo(ename);
		} catch (Exception e) {
			// Errors from the form check are handled by the delegate's processError, which
			// requires the injected action to be a DispatchAction.
			return ((DispatchAction) dispatchAction).processError(mapping, form, request, response, e);
		}
		// A blank subapp code falls through to local dispatch at the end of the method.
		if (StringUtils.hasContent(tedfa00.subapp_code)) {// 表单对应子应用不为空
			String appName = FrameworkInfo.getProjectAppName();// 当前应用code
			// A null application name also means local dispatch.
			if (appName != null && !tedfa00.subapp_code.trim().equals(appName)) {
				EiBlock codeSetBlock = codeBiz.getCodeDefineEiBlock(CODESET,
						"ITEM_CODE='" + tedfa00.subapp_code + "'", "codeset");
				// With no codeset row for the subapp code, the request is dispatched locally as
				// well.
				if (codeSetBlock.getRowCount() == 0) {
					try {
						return dispatchAction.execute(mapping, form, request,
								response);
					} catch (Exception e) {
						throw new PlatException(e);
					}
				}
				String baseUrl = codeSetBlock.getCellStr(0, "itemEname");
				if (!baseUrl.endsWith("/")) {
					baseUrl = baseUrl + "/";
				}
				String targetUrl = null;
				String iplatUrl = null;
				StringBuilder targetUrlBuilder = new StringBuilder();
				if (authenType != null) {
					// sso authen
					iplatUrl = "DispatchAction.do?" + request.getQueryString()
							+ "&p_username=#userName#&p_password=#credential#&p_authen=#authen#";
					targetUrlBuilder.append(baseUrl).append(iplatUrl);
					for (String key : sessionKeys) {
						targetUrlBuilder.append("&").append(key)
								.append("=#").append(key).append("#");
					}
					// 获取sso相关信息放入inInfo中
					setSSOInfo(inInfo, request);
					// The placeholder names are read from the built URL and replaced with the
					// matching values from inInfo.
					ArrayList loadPathNames = EiInfoUtils.getPlaceholder(targetUrlBuilder.toString());
					targetUrl = EiInfoUtils.getRealString(targetUrlBuilder.toString(), loadPathNames, inInfo);
				} else {
					// no authen
					iplatUrl = "DispatchAction.do?" + request.getQueryString();
					targetUrlBuilder.append(baseUrl).append(iplatUrl);
					targetUrl = targetUrlBuilder.toString();
				}
				ActionForward forward = new ActionForward();
				forward.setRedirect(true);
				forward.setPath(targetUrl);
				return forward;
			}
		}
		try {
			return dispatchAction.execute(mapping, form, request, response);
		} catch (Exception e) {
			throw new PlatException(e);
		}
	}

	/**
	 * Composes a credential for the session's login name and the project's English name, then
	 * stores the auth type, user name and credential in inInfo. Each session value is URL-encoded
	 * twice, so "a b" becomes "a+b" and then "a%2Bb"; a missing attribute is stored as "".
	 */
	private void setSSOInfo(EiInfo inInfo, HttpServletRequest request) {
		HttpSession session = request.getSession();
		String userName = StringUtils.toString(session.getAttribute("loginname"));
		String target = FrameworkInfo.getProjectEname();
		SSOCredential credentialChecker = (SSOCredential) SpringApplicationContext.getBean(authenType);
		String cre = credentialChecker.composeCredential(userName, target);
		inInfo.set(AUTHEN, authenType);
		inInfo.set(USERNAME, userName);
		inInfo.set(CREDENTIAL, cre);
		for (String key : sessionKeys) {
			String sessionvalue = (request.getSession().getAttribute(key) != null) ? request.getSession().getAttribute(key).toString() : "";
			try {
				sessionvalue = URLEncoder.encode(URLEncoder.encode(sessionvalue, "UTF-8"), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			inInfo.set(key, sessionvalue);
		}
	}
	
	/**
	 * 获取主应用启动信息
	 */
	public static String[] getEntryAppInfo(EiBlock appBlock) {
		// Scans the rows in order and returns the item code and item English name of the first row
		// whose remark is "entry", or an empty array when no row matches.
		Iterator it = appBlock.getRows().iterator();
		while(it.hasNext()){
			Tedcm01 bean = new Tedcm01();
			bean.fromMap((Map)it.next());
			if(bean.getRemark().equals("entry")){
				return new String[]{bean.getItemCode(),bean.getItemEname()};
			}
		}
		return new String[]{};
		
	}
}
