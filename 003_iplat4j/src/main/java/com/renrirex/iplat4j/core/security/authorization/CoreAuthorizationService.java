/*
 * Decides whether an authenticated user may open a page, use a control on a page, or access an
 * arbitrary target; the final yes or no comes from the IAuthorizationManager supplied by
 * SecurityFactory. Page checks also apply the password rules once per authentication, keep the
 * result in the authentication details, and trace every decision through PlatEye. Control checks
 * build a combined id from the page URL and the element id. The default-access flags are only
 * stored here and exposed through their getters.
 */
package com.renrirex.iplat4j.core.security.authorization;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.log.xeye.PlatEye;
import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;
import com.renrirex.iplat4j.core.security.AuthorizationService;
import com.renrirex.iplat4j.core.security.base.SecurityFactory;
import com.renrirex.iplat4j.core.security.pwd.PasswordChecker;
import com.renrirex.iplat4j.core.security.web.PlatformWebAuthenticationDetails;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.core.Authentication;

public class CoreAuthorizationService implements AuthorizationService {

	public static final Logger logger = LogManager.getLogger(CoreAuthorizationService.class);
	private static final String RES_ELEM_SEPERATOR = ".";

	private String role = "ROLE_VERIFIED";
	
	private boolean anonymousUserEnabled = false;
	
	/** 未被显示授权的控件是否可访问 */
	private boolean elemDefaultAccess = true;
	
	/** 未被显示授权的页面是否可访问 */
	private boolean pageDefaultAccess = true;
	
	public String getAuthorityRole() {
		return role;
	}

	public void setAuthorityRole(String roleName) {
		this.role = roleName;
	}

	/***画面 START*************************************************************************/

	/**
	 * 页面鉴权
	 * @param authen
	 * @param resourceURI
	 * @return
	 */
	@Override
	public boolean canAccessPage(Authentication authen, String resourceURI) {
		// The trace entry is built first so that the finally block can record the outcome whether
		// the method returns or throws.
		XEyeEntity xEyeEntity = new XEyeEntity("0400");
		xEyeEntity.setUserId(authen.getName());
		xEyeEntity.set("x_res",resourceURI);
		xEyeEntity.setInvokeInfo("页面授权检查，资源uri["+resourceURI+"]用户User["+authen.getName()+"]结果[");
		// A password-rule failure leaves checkResult false and errorMessage null, so it is traced
		// as DENIED but without an error status.
		boolean checkResult = false;
		String errorMessage = null;
		try {
			if (logger.isInfoEnabled()) {
				logger.info("Check access of [" + resourceURI + "] for User [" + authen.getName());
				xEyeEntity.set("x_ai",authen.getName()+":"+resourceURI);
			}
			String token = getEpassToken(authen);
			if (null == token) {
				if (logger.isInfoEnabled()) {
					logger.info("Access of URL[" + resourceURI + "] denied, cause authentication NOT authenticated by ePass :" + authen);
				}
				checkResult = false;
				return false;
			}
			if (resourceURI == null) {
				throw new IllegalArgumentException("page url can not be NULL");
			}
			String curUser = authen.getName();
			//判断口令是否ok
			PlatformWebAuthenticationDetails details = (PlatformWebAuthenticationDetails)authen.getDetails();
			// The password rules are skipped when there are no details, when they already passed
			// earlier in this authentication, or for the resource URI ES23.
			if(details == null || details.isPasswordChecked() || "ES23".equals(resourceURI)){
				logger.info("User ["+ curUser +"] has been validated.");
			}else{
				String pwd = (String)authen.getCredentials();
				// Only a session property whose text is exactly false turns the rule check off; a
				// missing property or any other value keeps it on.
				Object isNeedChecking = UserSession.getProperty("IsNeedCheckingPassword");
				//增加配置口令校验选项
				if(isNeedChecking == null || !"false".equals(isNeedChecking.toString())) {
					//检查密码是否ok
					String[] errors =PasswordChecker.checkPassword(curUser,pwd);
					// The details stay unmarked on failure, so the next page request runs the
					// rules again.
					if(errors.length > 0){
						StringBuilder sb = new StringBuilder("口令不合法:");
						for(int i=0;i<errors.length;i++){
							sb.append(errors[i]).append(";");
						}
						//如果密码错误了
						throw new PlatException(sb.toString());
					}
				}
				// The details are marked even when the session property turned the check off, so
				// later page requests skip both the property lookup and the rules.
				details.setPasswordChecked(true);
			}
			// 判断当前用户对该资源是否有权限
			try {
				// Only an exception from the lookup itself becomes an AccessDeniedException with
				// an error status in the trace; a false result is returned normally.
				boolean result = SecurityFactory.getAuthorizationManager().hasPermission(curUser
						,IAuthorizationManager.TYPE_USER
						,resourceURI
						,IAuthorizationManager.TYPE_PAGE
						,IAuthorizationManager.OPT_ACCESS);
				if (logger.isInfoEnabled()) {
					logger.info("Access of page [" + resourceURI + "] for User [" + curUser + "] " + result);
				}
				checkResult = result;
				return result;
			} catch (Exception e) {
				if (logger.isWarnEnabled()) {
					logger.warn("Exception Throwed in access judgement " + resourceURI, e);
				}
				checkResult = false;
				errorMessage = e.getMessage();
				throw new AccessDeniedException(e.getMessage(), e);
			}
		} finally {
			xEyeEntity.setInvokeInfo(xEyeEntity.getInvokeInfo()+(checkResult ?"PASSED":"DENIED")+"]");
			if(errorMessage != null){
				xEyeEntity.setStatus("-1");
				xEyeEntity.setErrorMsg(errorMessage);
			}
			PlatEye.linkTrace(xEyeEntity);
		}
	}

	/**********************************
	 * 控件鉴权
	 * @param authen 当前用户
	 * @param url 当前画面
	 * @param elemId 要鉴权的控件
	 * @return 是否可以访问
	 **********************************/
	@Override
	public boolean canAccessElement(Authentication authen,String url, String elemId) {
		
		if (elemId == null) {
			throw new IllegalArgumentException("element id can not be NULL");
		}
		// A null url counts as empty: page /a/b with element btn1 gives /a/b.btn1, and a null page
		// gives .btn1.
		String resLabel = (url == null ? "" : url);
		String absoluteElemId = resLabel + RES_ELEM_SEPERATOR + elemId;
		
		String token = getEpassToken(authen);
		if (null == token) {
			if (logger.isInfoEnabled())
				logger.info("Access of Element[" + elemId + "] denied, cause authentication NOT authenticated by ePass :" + authen);
			return false;
		}

		String curUser = authen.getName();
		
		try {
			// Unlike page checks, this makes no password-rule check and no trace entry, and it
			// asks for BUTTON access through the four-argument overload.
			boolean result = SecurityFactory.getAuthorizationManager().hasPermission(curUser
					,absoluteElemId
					,IAuthorizationManager.TYPE_BUTTON
					,IAuthorizationManager.OPT_ACCESS);
			if (logger.isDebugEnabled()) {
				logger.debug("Control [" + absoluteElemId + "] is accessible: " + result);
			}
			return result;
		} catch (Exception e) {
			if (logger.isWarnEnabled()) {
				logger.warn("Exception Throwed in access judgement " + absoluteElemId, e);
			}
			throw new AccessDeniedException(e.getMessage(), e);
		}
	}

	/**
	 * method for check permission for a target, resource/class-object/business/relation etc
	 * @param authen current user or current app user
	 * @param target target for the check
	 * @param perm permission to grant
	 * @return
	 */
	@Override
	public boolean canAccessTarget(Authentication authen, Object target, String perm) {
		// String.valueOf turns a null target into the text null. perm is passed as the resource
		// type, while the operation is always ACCESS.
		return SecurityFactory.getAuthorizationManager().hasPermission(authen.getName()
				,String.valueOf(target)
				,perm
				,IAuthorizationManager.OPT_ACCESS);
	}
	/***控件 END*************************************************************************/

	/**
	 * 取得认证令牌，当前始终返回空串
	 * @return
	 */
	private String getEpassToken(Authentication authen) {
		return "";
	}

	public void setAnonymousUserEnabled(boolean anonymousUserEnabled) {
		this.anonymousUserEnabled = anonymousUserEnabled;
	}

	@Override
	public boolean isElemDefaultAccess() {
		return elemDefaultAccess;
	}

	public void setElemDefaultAccess(boolean elemDefaultAccess) {
		this.elemDefaultAccess = elemDefaultAccess;
	}

	@Override
	public boolean isPageDefaultAccess() {
		return pageDefaultAccess;
	}

	public void setPageDefaultAccess(boolean pageDefaultAccess) {
		this.pageDefaultAccess = pageDefaultAccess;
	}
	
}
