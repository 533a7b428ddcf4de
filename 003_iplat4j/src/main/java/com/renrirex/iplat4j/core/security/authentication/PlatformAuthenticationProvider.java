/*
 * Extends Spring's DAO-backed authentication with login restrictors that run before and after the
 * inherited password check. At startup, the configured restrictors are merged with every
 * LoginRestrictor bean in the application context, so the context must already be injected.
 * authenticate runs each restrictor's canLogin, then the inherited authentication, which calls
 * back into additionalAuthenticationChecks, then each afterLogin on success or on failure.
 * additionalAuthenticationChecks picks one of two checks from the authentication type in the
 * request details: an SSO ticket check through a named bean, or the stored-password match plus the
 * password rules.
 */
package com.renrirex.iplat4j.core.security.authentication;

import com.renrirex.iplat4j.core.security.UnknownAuthenticationException;
import com.renrirex.iplat4j.core.security.login.LoginRestrictor;
import com.renrirex.iplat4j.core.security.pwd.PasswordChecker;
import com.renrirex.iplat4j.core.security.sso.SSOCredential;
import com.renrirex.iplat4j.core.security.web.PlatformWebAuthenticationDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.CredentialsExpiredException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;

public class PlatformAuthenticationProvider extends DaoAuthenticationProvider implements ApplicationContextAware {
	private ApplicationContext applicationContext;
	
	/**登录限制检查器**/
	private List<LoginRestrictor> loginRestrictors;
	
	public void setLoginRestrictors(List<LoginRestrictor> loginRestrictors) {
		this.loginRestrictors = loginRestrictors;
	}

	@Override
	protected void doAfterPropertiesSet() {
		super.doAfterPropertiesSet();
		//和loginRestrictor在配置中指定的 合并
		Map<String, LoginRestrictor> restrictors = applicationContext.getBeansOfType(LoginRestrictor.class);
		//如果配置文件中没有lgRestrictor，直接使用spring容器中所有的lgRestrictor
		if(loginRestrictors == null){
			loginRestrictors = new ArrayList<LoginRestrictor>(restrictors.values());
		}else{
			for(Map.Entry<String, LoginRestrictor> entry : restrictors.entrySet()){
				LoginRestrictor restrictor = entry.getValue();
				// contains relies on equals, so a bean that is already configured is not added
				// twice; with two configured restrictors and three beans that include those two,
				// the list ends with three entries.
				if(!loginRestrictors.contains(restrictor)){
					loginRestrictors.add(restrictor);
				}
			}
		}
	}
	
	/**
	 * 身份验证前调用每个登录限制器的 canLogin 方法，任一限制器抛出异常即拒绝登录；
	 * 身份验证后调用每个登录限制器的 afterLogin 方法，验证失败时把异常一并传入，
	 * 限制器抛出的异常同样会使登录失败。
	 */
	@Override
	public Authentication authenticate(Authentication authentication)
			throws AuthenticationException {
		
		//e_canLogin
		try
		{
			// A restrictor refuses by throwing, and the first throw stops the loop.
			// AuthenticationExceptions pass through unchanged; anything else, such as a
			// ClassCastException when the details are of another type, is wrapped in
			// UnknownAuthenticationException.
			for(LoginRestrictor restrictor : loginRestrictors)
			{
				restrictor.canLogin(
						authentication.getName(),
						authentication.getCredentials(),
						(PlatformWebAuthenticationDetails)authentication.getDetails());
			}
		}
		catch (AuthenticationException ae)
		{
			throw ae;
		}
		catch (Exception e)
		{
			throw new UnknownAuthenticationException(e.getMessage(),e);
		}
		Authentication returnedAuthentication = null;
		//e_authentication
		try{
		 // The inherited authenticate loads the user and calls additionalAuthenticationChecks, so
		 // SSO ticket failures and password-rule failures surface here as
		 // AuthenticationExceptions.
		 returnedAuthentication = super.authenticate(authentication);
		
		// 真正登录成功了, 但是,有些限制可以推翻 //e_afterLogin
		try
		{
			// A null exception marks success; a restrictor that throws here turns a successful
			// login into a failure.
			for (LoginRestrictor restrictor : loginRestrictors)
			{
				restrictor.afterLogin(
						returnedAuthentication.getName(),
						returnedAuthentication.getCredentials(),
						(PlatformWebAuthenticationDetails)returnedAuthentication.getDetails(),
						null);
			}
		}
		catch (AuthenticationException ae)
		{
			throw ae;
		}
		catch (Exception e)
		{
			throw new UnknownAuthenticationException(e.getMessage(),e);
		}
		
		}catch(AuthenticationException exception){
			// This handler also receives AuthenticationExceptions rethrown by the success-path
			// loop above, so restrictors then see afterLogin a second time, now with that
			// exception and with the request's own name, credentials and details.
			try
			{
				for (LoginRestrictor restrictor : loginRestrictors)
				{
					restrictor.afterLogin(
							authentication.getName(),
							authentication.getCredentials(),
							(PlatformWebAuthenticationDetails)authentication.getDetails(),
							exception);
				}
			}
			catch (AuthenticationException ae)
			{
				throw ae;
			}
			catch (Exception e)
			{
				throw new UnknownAuthenticationException(e.getMessage(),e);
			}
			// The original failure is rethrown only after every restrictor has run; if a
			// restrictor throws first, its exception replaces the original.
			throw exception;
		}
		//最后返回真正的Authentication
		return returnedAuthentication;
	}
	
    @Override
    protected void additionalAuthenticationChecks(UserDetails userDetails,
            UsernamePasswordAuthenticationToken authentication)
            throws AuthenticationException {
        PlatformWebAuthenticationDetails details = (PlatformWebAuthenticationDetails)authentication.getDetails();
        String authenType = details.getAuthenticationType();
        //expand not password check
        if(authenType != null){
        	// The authentication type is used as a bean name; getBean fails unless a bean of that
        	// name exists and is an SSOCredential.
        	SSOCredential credentialChecker = applicationContext.getBean(authenType,SSOCredential.class);
        	boolean valid = credentialChecker.validateCredential((String)authentication.getCredentials(),authentication.getName());
        	if(!valid){
        		throw new BadCredentialsException("票据不合法");
        	}
        }else{
	        // The stored password must match first, so the password rules below are applied only
	        // to a correct password.
	        super.additionalAuthenticationChecks(userDetails, authentication);
	        String pwd = (String)authentication.getCredentials();
	        String[] errors =PasswordChecker.checkPassword(userDetails.getUsername(),pwd);
	        if(errors.length > 0){
	            StringBuilder sb = new StringBuilder("口令不合法:");
	            for(int i=0;i<errors.length;i++){
	               sb.append(errors[i]).append(";"); 
	            }
	            // The rule violations are joined into one message; errors "a" and "b" give
	            // "口令不合法:a;b;". This exception type differs from the BadCredentialsException that
	            // is thrown for a wrong password or an invalid ticket.
	            throw new CredentialsExpiredException(sb.toString());
	        }
        }
    }

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;
	}

}
