/*
 * Authenticates a login for the acegi stack and returns a GrantedEpassAuthority built from the
 * configured role and a token fetched from the security bridge. The pre-login restrictors run
 * first. Then the bridge checks the user name and password, or, when the props name an SSO
 * credential bean, that bean validates the ticket. The post-login restrictors run last and can
 * still veto the login. On a failed password check, the failure count held in the remember-me
 * cache shapes the error text, but this class only reads that count; every failure leaves as an
 * AuthenticationException.
 */
package com.renrirex.iplat4j.security.epass;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ed.util.CacheManager;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.AuthenticationService;
import com.renrirex.iplat4j.security.UnknownAuthenticationException;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.login.LoginRestrictor;
import com.renrirex.iplat4j.security.login.RememberMeServicesImpl;
import com.renrirex.iplat4j.security.sso.SSOCredential;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.acegisecurity.AuthenticationException;
import org.acegisecurity.GrantedAuthority;

/**
 * 系统身份认证服务实现,后台Bridge接口查找服务
 */
public class EpassAuthenticationService implements AuthenticationService {

	/**
	 * Name of the cache that failCount is read from; the count for a user name is looked up there
	 * on each failed password check.
	 */
	private static final String rememberMeCache = "iplat.rememberme";
	private static Logger logger = LoggerFactory.getLogger(EpassAuthenticationService.class);
	private Dao dao = (Dao) SpringApplicationContext.getBean("dao");;
	//密码重试次数
	private Map<String,Integer> failCount = CacheManager.getCache(rememberMeCache);
	private String role = "ROLE_EPASS";
	/**
	 * Restrictors run after an authority has been built; the setter replaces the whole list, and
	 * every element must be a LoginRestrictor or the cast fails.
	 */
	private List postRestrictors = new ArrayList();
	/**
	 * Restrictors run before any credential check, so a restrictor that throws stops the login
	 * before the bridge is called.
	 */
	private List preRestrictors = new ArrayList();

	/**
	 * @see com.renrirex.iplat4j.security.AuthenticationService#authenticate(java.lang.String,
	 *      java.lang.Object, java.util.Map)
	 */
	public GrantedAuthority authenticate(String userName, Object credential,
			Map props) throws AuthenticationException {
		// The credential must be a String; any other type raises ClassCastException, which the
		// generic handler below turns into UnknownAuthenticationException.
		String cred = (String) credential;
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder().append("验证用户密码").append(userName)
					.toString());
		}
		try {
	        // 身份认证前的检查
	        for (int i = 0; i < preRestrictors.size(); i++) {
	            // Each restrictor refuses by throwing; an AuthenticationException from it reaches
	            // the first catch and is rethrown unchanged.
	            LoginRestrictor restrictor = (LoginRestrictor) preRestrictors.get(i);
	            restrictor.canLogin(userName, credential, props);
	        }		
			
			SecurityBridge bridge = SecurityBridgeFactory.getBridge();
			GrantedAuthority authority = null;
			// A missing "Authentication" prop selects the password check; otherwise its value is
			// the Spring bean name of the SSOCredential that validates the ticket.
			String authen = (String) props.get("Authentication");
			if (null == authen) {
				// The bridge answers with a pair: element 0 is "true" on success, and element 1
				// carries the refusal reason used in the messages below.
				String[] result = bridge.checkIdentity(userName, cred);
				Map param = new HashMap();
				param.put("name", userName);
				if (result[0].equals(Boolean.TRUE.toString())) {
					String token = bridge.getToken(userName, null);
					authority = new GrantedEpassAuthority(role, token);

				} else {
					if (logger.isInfoEnabled()) {
						logger
								.info(new StringBuilder().append("用户[").append(
										userName).append("]不能访问系统:").append(
										result[1]).toString());
					}
					// A missing cache entry counts as 0. With an entry of 2 and a limit of 5, the
					// count becomes 3 and the message says 3 failures have occurred. An entry of 4
					// becomes 5, which reaches the limit, so the locked-out message with the lock
					// time is used instead.
					int attemptCount = failCount.get(userName) == null?0:failCount.get(userName);
					if(attemptCount != 0) {
					    int increattemptCount = attemptCount + 1;
					    RememberMeServicesImpl rememberService = (RememberMeServicesImpl)SpringApplicationContext
								.getBean("rememberMeServices");
					    
				        String attemptErrorMessage = increattemptCount >= rememberService.getLimit()?
				                String.format("用户名密码错误次数超限，您的账号已被置为无效%1$s分钟", rememberService.getLockTime()):
				                    String.format("用户名或密码错误%1$s次，达到%2$s次账号将被置为无效%3$s分钟", increattemptCount, 
				                            rememberService.getLimit(), rememberService.getLockTime());
				                
						throw new UnknownAuthenticationException(new StringBuilder()
                         .append("用户不能访问系统,原因[").append(result[1]).append("]")
                         .append(attemptErrorMessage).toString());
					}
					// 认证失败，抛出异常
					throw new UnknownAuthenticationException(new StringBuilder()
							.append("用户不能访问系统,原因[").append(result[1]).append("]")
							.toString());
				}
			} else {
				// The bean named by the prop is fetched per call; a name with no matching bean
				// fails inside the try and is wrapped as UnknownAuthenticationException.
				SSOCredential credentialChecker = (SSOCredential) SpringApplicationContext
						.getBean(authen);
				boolean valid = credentialChecker.validateCredential(cred,
						userName);
				if (!valid) {
					// This is not an AuthenticationException, so the generic handler wraps it and
					// the caller sees UnknownAuthenticationException with this as the cause.
					throw new IllegalStateException("票据不合法");
				}
				String token = bridge.getToken(userName, null);
				authority = new GrantedEpassAuthority(role, token);
			}
	        // 本次身份认证是否能够成功的检查，如果不能通过，就抛出AuthenticationException异常
	        for (int i = 0; i < postRestrictors.size(); i++) {
	            // These run only after an authority exists, so a restrictor here can reject a user
	            // whose password or ticket was valid.
	            LoginRestrictor restrictor = (LoginRestrictor) postRestrictors.get(i);
	            restrictor.canLogin(userName, credential, props);
	        }			

			return authority;

		} catch (AuthenticationException ae) {
			// Authentication failures, including those thrown above, are logged and passed on as
			// they are, keeping their own messages.
			logger.warn(
					new StringBuilder().append("用户[").append(userName).append(
							"]不能访问系统").toString(), ae);
			throw ae;
		} catch (Exception e) {
			// Any other error, such as a bridge failure or a bad cast, is logged and rewrapped so
			// callers only ever receive AuthenticationException.
			logger.warn(
					new StringBuilder().append("用户[").append(userName).append(
							"]不能访问系统").toString(), e);
			throw new UnknownAuthenticationException("用户不能访问系统", e);
		}
	}
	
	public void setPostRestrictors(List newList) {
		this.postRestrictors = newList;
	}

	public void setPreRestrictors(List newList) {
		this.preRestrictors = newList;
	}	
}
