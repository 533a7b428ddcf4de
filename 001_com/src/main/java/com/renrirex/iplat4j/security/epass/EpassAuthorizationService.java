/*
 * Decides page, element and service-method access for an acegi login against the ePass security
 * bridge, and records a diagnostic job for each page check. A caller without an ePass token is
 * refused, unless anonymous access turns the missing token into the string "null". The first page
 * check on a token also validates the stored password and marks the token, so later checks skip
 * that step. Page and element checks let system admins and unregistered resources through at once.
 * Next they ask the bridge or database, then fall back to allowing resources that have no grant
 * records when default access is on, and finally let project admins through.
 */
package com.renrirex.iplat4j.security.epass;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.AuthorizationService;
import com.renrirex.iplat4j.security.IpAuthenticationToken;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.exp.IllegalPasswordException;
import com.renrirex.iplat4j.security.pwd.PasswordChecker;
import com.renrirex.iplat4j.security.util.EpassTokenGetter;
import com.renrirex.iplat4j.util.AuthorizationUtils;
import com.renrirex.platform.core.security.authorization.IAuthorizationManager;
import com.renrirex.platform.core.security.base.SecurityFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.acegisecurity.AccessDeniedException;
import org.acegisecurity.Authentication;
import org.apache.commons.lang.StringUtils;

/**
 * 默认页面和元素授权服务实现类<br>
 *
 * @see AuthorizationService
 *
 */
public class EpassAuthorizationService implements AuthorizationService, com.renrirex.iplat4j.core.security.AuthorizationService {

	private static Logger logger = LoggerFactory
			.getLogger(EpassAuthorizationService.class);

	/**
	 * 资源元素之间的分隔字符
	 */
	protected static final String RES_ELEM_SEPERATOR = ".";
    /**
     * Key placed in the token's properties once the password check has run or been skipped, so
     * each login is checked at most once.
     */
    protected static final String TOKEN_VALIDATED = "EpassAuthorizationService.VALIDATED";

    protected String role = "ROLE_EPASS";

    /**
     * When true, getEpassToken substitutes the string "null" for a missing token, so anonymous
     * callers reach the bridge checks instead of being refused.
     */
    protected boolean anonymousUserEnabled = false;

    /**********************************************************************************************/

    /**
     * 如果控件没有在权限服务中注册，默认其未受权限控制，以方便开发人员动态增加控件，提高开发效率。
     *
     * -# true(default): 没有任何授权记录的控件可以访问<br>
     * -# false: 不可访问<br>
     */
    protected boolean elemDefaultAccess = true;

    /**
     * 页面没有显式授权时的默认访问权限<br>
     *
     * -# true(default): 没有任何授权记录的页面可以访问<br>
     * -# false: 不可访问<br>
     */
    protected boolean pageDefaultAccess = true;


    /**
     * Stores the role name; no check in this class reads it.
     */
    public void setAuthorityRole(String roleName) {
        role = roleName;
    }
    public String getAuthorityRole(){
    	return role;
    }

    /**********************************************************************************************/

	/**
	 * @see com.renrirex.iplat4j.security.AuthorizationService#canAccessPage(org.acegisecurity.Authentication,java.lang.String)
	 */
	public boolean canAccessPage(Authentication authen, String resourceURI) {
		// The job opened here is always closed in the finally block, with PASSED or DENIED taken
		// from checkResult.
		DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0400_FORM_AUTHZ,authen.getName(),resourceURI);
		boolean checkResult = false;
		String errorMessage = null;

		try {
			if (logger.isInfoEnabled()) {
				logger.info(new StringBuilder().append("Check access of [")
						.append(resourceURI).append("] for User [").append(
								authen.getName()).toString());
			}
			// A refused token returns false with checkResult still false, so the diagnostic
			// records DENIED with no error message.
			String token = getEpassToken(authen);;
			if (token == null) {
				if (logger.isInfoEnabled()) {
					logger
							.info(new StringBuilder()
									.append("Access of URL[")
									.append(resourceURI)
									.append(
											"] denied, cause authentication NOT authenticated by ePass :")
									.append(authen).toString());
					}
				return false;
			}

			// This exception and the password exception below are outside the inner try, so they
			// propagate as they are rather than as AccessDeniedException.
			if (resourceURI == null) {
				throw new IllegalArgumentException("page url can not be NULL");
			}
			// 首次访问时检查口令是否合法（ES23页面除外），检查通过后在令牌中标记
			IpAuthenticationToken ipToken=(IpAuthenticationToken)authen;
			// Requires the login to be an IpAuthenticationToken. The ES23 page is exempt and does
			// not mark the token, so the check still runs on the next other page.
			if(!ipToken.getProperties().containsKey(TOKEN_VALIDATED) && !"ES23".equals(resourceURI)){
	            String user=(String)authen.getPrincipal();
	            String pwd=(String)authen.getCredentials();
				Object isNeedChecking = UserSession.getProperty("IsNeedCheckingPassword");
				// The check is skipped only when the session property is exactly "false"; a
				// missing property means the password is checked.
				if (isNeedChecking == null || !isNeedChecking.toString().equals("false")) {
					String[] errors = PasswordChecker.checkPassword(user, pwd);
					if (errors.length > 0) {
						StringBuilder sb = new StringBuilder("口令不合法:");
						for (int i = 0; i < errors.length; i++) {
							sb.append(errors[i]).append(";");
						}
						// All checker messages are joined with ";". For example, errors "too
						// short" and "no digit" give "口令不合法:too short;no digit;".
						throw new IllegalPasswordException(sb.toString());
					}
				}
            	// The token is marked even when the session property skipped the check, so that
            	// login never has its password checked here.
            	ipToken.getProperties().put(TOKEN_VALIDATED,"");
            }else{
            	logger.info(new StringBuilder().append("User [").append(authen.getName()).append("] has been validated.").toString());
            }
			SecurityBridge bridge = SecurityBridgeFactory.getBridge();
			String curUser = (String) authen.getPrincipal();

			//从数据源取得查询页面授权信息所需参数
			Dao dao = (Dao)SpringApplicationContext.getBean("dao");

			try {

				// The order matters: system admin, then unregistered page, then the
				// subject-specific check, then the default-access fallback, then project admin.
				if (bridge.isSystemAdmin(curUser)) {
					checkResult = true;
					return true;
				} else if (!bridge.isPageAuthorizable(resourceURI)) {
					// 页面未在权限代理服务中注册, 页面不需要授权检查
					if (logger.isInfoEnabled()) {
						logger.info(new StringBuilder().append("Page [")
								.append(resourceURI).append("]")
								.append(" NOT registed in ePass").toString());
					}
					checkResult = true;
					return true;
				}
				// An unrecognised subject leaves access false, so only the default-access fallback
				// or project admin status can still allow the page.
				String authorizeSubject = FrameworkInfo.getAuthorizeSubject();
				/*
				 * 根据授权主体配置进行页面权限检查：
				 * "user" 按用户检查， "role" 按角色检查， "org" 按组织检查，
				 * "account" 按帐户检查， "jobId" 按岗位检查。
				 * 角色、组织、帐户、岗位取自authen的properties中对应的键。
				 */
				boolean access = false;
				if ("user".equals(authorizeSubject)) {
					// 验证用户是否有界面和操作权限
					access = bridge.hasPermission(curUser, resourceURI,
							"TYP_PAGE", "OPT_ES00");
				} else if("role".equals(authorizeSubject)){
					// A missing role becomes an empty string and is still passed to the
					// authorization manager.
					String role = StringUtils.defaultIfEmpty((String) ipToken.getProperties().get("role"), "");
					IAuthorizationManager atm = SecurityFactory.getInstance().getAuthorizationManager();
					access = atm.hasPermission(role, "TYP_ES01", resourceURI,"TYP_PAGE", "OPT_ES00");
				} else if ("org".equals(authorizeSubject)) {
					// 按组织判断页面权限
					if (AuthorizationUtils.isExceptUsersLoginByOrg(curUser)){
						// Users listed as exceptions under organisation login are checked as
						// individuals, just as in the "user" subject.
						access = bridge.hasPermission(curUser, resourceURI, "TYP_PAGE", "OPT_ES00"); // 例外用户按用户权限检查
					} else {
						// Never null after defaultIfEmpty, so an empty organisation leaves access
						// false without querying.
						String org1 = StringUtils.defaultIfEmpty((String) ipToken.getProperties().get("org"), "");
						if (org1 == null || "".equals(org1)) {
						} else {
							Map param = new HashMap();
							param.put("orgCode", org1);
							param.put("user", curUser);
							param.put("pageLabel", resourceURI);
							// Any matching organisation grant row, one or more, allows the page.
							int pageAuthsCount = dao.count("Security.queryOrgAuthWithPage", param);
							if( pageAuthsCount > 0){
								access = true;
							}
						}
					}
				}else if ("account".equals(authorizeSubject)) {
					// 按帐户判断页面权限
					String account = StringUtils.defaultIfEmpty((String) ipToken.getProperties().get("account"), "");
					if (account == null || "".equals(account)) {
					} else {
						Map param = new HashMap();
						param.put("account", account);
						param.put("user", curUser);
						param.put("pageLabel", resourceURI);
						// Same rule as for organisations, but by result size: any returned row
						// allows the page.
						List pageAuthsCount = dao.query("Security.queryAccountAuthWithPage", param);
						if( pageAuthsCount.size() > 0){
							access = true;
						}
					}
				} else if("jobId".equals(authorizeSubject)){
					String jobId = StringUtils.defaultIfEmpty((String) ipToken.getProperties().get("jobId"), "");
					IAuthorizationManager atm = SecurityFactory.getInstance().getAuthorizationManager();
					// Checked through the authorization manager in the same way as roles, with the
					// job id as the subject.
					access = atm.hasPermission(jobId, "TYP_ES01", resourceURI,"TYP_PAGE", "OPT_ES00");
				}


				// 如果权限检查返回false, 如果默认没有勾选授权项，那么也可以放行
				if (!access && pageDefaultAccess) {
					// 默认可以访问, 再检查是否存在任何表单授权记录
					String projectEname = FrameworkInfo.getProjectEname();

					// Counts grant records for this page in the current project. Zero means the
					// page has never been granted to anyone, so default access applies; any record
					// at all means the denial stands.
					Map param = new HashMap();
					param.put("ext3", projectEname);
					param.put("object_name", resourceURI);
					param.put("opt", "OPT_ES00");
					param.put("object_type", "TYP_PAGE");
					List result = dao.query("Security.countResourceAuth", param);
					int count = (Integer) result.get(0);
					// 如果没有授权数据， 缺省认为是可以访问的
					if (count == 0) {
						checkResult = true;
						return true;
					}
				}
				// 权限检查未通过时，项目管理员仍可访问
				if(!access && bridge.isProjectAdmin(curUser)){
					checkResult = true;
					return true;
				}
				if (logger.isInfoEnabled()) {
					logger.info(new StringBuilder().append("Access of page [")
							.append(resourceURI).append("] for User [").append(
									curUser).append("] ").append(access)
							.toString());
				}
				checkResult = access;
				return access;
			} catch (Exception e) {
				// Bridge, authorization manager and database failures all become
				// AccessDeniedException, and the message is kept for the diagnostic record.
				if (logger.isWarnEnabled()) {
					logger.warn(new StringBuilder().append(
							"Exception Throwed in access judgement ").append(
							resourceURI).toString(), e);
				}
				checkResult = false;
				errorMessage = e.getMessage();
				throw new AccessDeniedException(e.getMessage(), e);
			}
		}
		finally {
			// A refusal without an exception ends the job with no error text; an exception ends it
			// with the exception's message.
			if(errorMessage == null){
				Diagnostics.end(log,null,null,null,checkResult?"PASSED":"DENIED");
			}
			else{
				Diagnostics.end(log,errorMessage,null,null,checkResult?"PASSED":"DENIED");
			}
		}
	}

	public boolean canAccessElement(Authentication authen, String url,
			String elemId) {
		// The element id is required, while a null url becomes "" so that "QUERY" alone resolves
		// to ".QUERY".
		if (elemId == null) {
			throw new IllegalArgumentException("element id can not be NULL");
		}
		String resLabel = (url == null) ? "" : url;
		// For example, url "ES20" and elemId "QUERY" give "ES20.QUERY", the id the bridge and the
		// grant records use.
		String absoluteElemId = resLabel + RES_ELEM_SEPERATOR + elemId;

		String token = getEpassToken(authen);
		if (token == null) {
			if (logger.isInfoEnabled()) {
				logger
						.info(new StringBuilder()
								.append("Access of Element[")
								.append(elemId)
								.append(
										"] denied, cause authentication NOT authenticated by ePass :")
								.append(authen).toString());
			}
			return false;
		}

		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		String curUser = (String) authen.getPrincipal();

		try {
			// Same order as for pages, but with no password check and no diagnostic job.
			if (bridge.isSystemAdmin(curUser)) {
				return true;
			}
			if (!bridge.isElemAuthorizable(absoluteElemId)) {
				// 控件没有在权限服务中注册, 控件不需要授权检查
				if (logger.isDebugEnabled()) {
					logger.debug(new StringBuilder().append("Control [").append(
							absoluteElemId).append("] NOT found").toString());
				}
				return true;
			}
			boolean access = bridge.hasPermission(curUser, absoluteElemId,
					"TYP_ELEM", "OPT_ES00");
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder().append("Control [").append(
						absoluteElemId).append("] is accessible: ").append(
						access).toString());
			}
			// Same fallback as for pages, counting TYP_ELEM grant records for the combined element
			// id in the current project.
			if ((!access) && elemDefaultAccess) {
				// 没有显式赋权, 默认可以访问, 再检查是否存在任何控件授权记录
				Dao dao = (Dao) SpringApplicationContext
						.getBean("dao");
				String projectEname = FrameworkInfo.getProjectEname();

				Map param = new HashMap();
				param.put("ext3", projectEname);
				param.put("object_name", absoluteElemId);
				param.put("opt", "OPT_ES00");
				param.put("object_type", "TYP_ELEM");
				List result = dao.query("Security.countResourceAuth", param);
				int count = (Integer) result.get(0);
				// 如果没有授权数据， 缺省认为是可以访问的
				if (count == 0) {
					return true;
				}
			}

			// 权限检查未通过时，项目管理员仍可访问
			if(!access && bridge.isProjectAdmin(curUser)){
				return true;
			}

			return access;
		} catch (Exception e) {
			if (logger.isWarnEnabled()) {
				logger.warn(new StringBuilder().append(
						"Exception Throwed in access judgement ").append(
						absoluteElemId).toString(), e);
			}
			// Failures from the bridge or database become AccessDeniedException, as in the page
			// check.
			throw new AccessDeniedException(e.getMessage(), e);
		}
	}

	/*
	 * @see com.renrirex.iplat4j.security.AuthorizationService#canAccessTarget(org.acegisecurity.Authentication,
	 *      java.lang.Object, java.lang.String)
	 */
	public boolean canAccessTarget(Authentication authen, Object target,
			String perm) {
		// Only service objects are supported; any other target is rejected before the login is
		// looked at.
		if (!(target instanceof ServiceEPBase)) {
			throw new UnsupportedOperationException("不支持对象授权");
		}
		// a screen service's method is the button of that name on the service's form, as the buttons are registered
		// (TEDFA01), granted (ESPR12) and checked (ES59): ServiceES20.query is the button ES20.QUERY
		String form = StringUtils.removeStart(target.getClass().getSimpleName(), "Service");
		return canAccessElement(authen, form, perm.toUpperCase());
	}

	/**
	 * 取得ePass access_token
	 */
	private String getEpassToken(Authentication authen){
    	// 取得Epass的Token
    	String token = EpassTokenGetter.getEpassToken(authen);
    	// 允许匿名访问时，未登录用户使用"null"作为令牌
    	if(anonymousUserEnabled && token == null){
    		// Reached only when anonymous access is enabled and no token was found.
    		if (logger.isInfoEnabled()) {
    			logger.info("Current User NOT login, treat him as anonymous user in ePass.");
    		}
    		// The literal string "null" is not a null reference, so callers treat it as a valid
    		// token and continue to the bridge checks.
    		token = "null";
    	}
    	return token;
	}

    public void setAnonymousUserEnabled(boolean enabled) {
        this.anonymousUserEnabled = enabled;
    }
    public void setElemDefaultAccess(boolean elemDefaultAccess) {
        this.elemDefaultAccess = elemDefaultAccess;
    }

    public void setPageDefaultAccess(boolean pageDefaultAccess) {
        this.pageDefaultAccess = pageDefaultAccess;
    }


	public boolean isElemDefaultAccess() {
		return elemDefaultAccess;
	}

	public boolean isPageDefaultAccess() {
		return pageDefaultAccess;
	}

	/*
	 * The checks of the 003 screens (core/web/controller/WebDispatchController, ed/service/ServiceEDLoadForm) hand a
	 * Spring Security login, which this program does not keep: they are answered for the acegi login of the request.
	 */
	public boolean canAccessPage(org.springframework.security.core.Authentication authentication, String pageID) {
		// The Spring Security argument is ignored; the check runs for whatever acegi login the
		// current thread holds.
		return canAccessPage(org.acegisecurity.context.SecurityContextHolder.getContext().getAuthentication(), pageID);
	}

	/**
	 * Delegates in the same way, ignoring the passed login.
	 */
	public boolean canAccessElement(org.springframework.security.core.Authentication authentication, String pageID, String elementID) {
		return canAccessElement(org.acegisecurity.context.SecurityContextHolder.getContext().getAuthentication(), pageID, elementID);
	}

	/**
	 * Delegates in the same way, ignoring the passed login.
	 */
	public boolean canAccessTarget(org.springframework.security.core.Authentication authentication, Object target, String operation) {
		return canAccessTarget(org.acegisecurity.context.SecurityContextHolder.getContext().getAuthentication(), target, operation);
	}
}
