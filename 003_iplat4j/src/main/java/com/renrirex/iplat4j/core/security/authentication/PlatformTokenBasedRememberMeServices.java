/*
 * Changes where the remember-me service gets the password for its token: the stored password is
 * taken from the UserDetails principal instead of the submitted credentials.
 */
package com.renrirex.iplat4j.core.security.authentication;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.authentication.rememberme.TokenBasedRememberMeServices;
import org.springframework.util.StringUtils;

/****
 * 扩展TokenBasedRememberMeServices，取密码时使用用户已存储的编码后密码
 */
public class PlatformTokenBasedRememberMeServices extends
		TokenBasedRememberMeServices {
	
	private PasswordEncoder passwordEncoder;

	public PlatformTokenBasedRememberMeServices(String key,
			UserDetailsService userDetailsService) {
		super(key, userDetailsService);
		
	}
	public void setPasswordEncoder(PasswordEncoder passwordEncoder) {
		this.passwordEncoder = passwordEncoder;
	}

	/**
	 * Returns a password only when the authentication still carries non-empty credentials and its
	 * principal is a UserDetails; otherwise it returns null. The returned value is the stored one,
	 * which is also the value the base class reads from the user store when it later validates a
	 * token.
	 */
	protected String retrievePassword(Authentication authentication) {
		String credentials = (String) authentication.getCredentials();

		if (StringUtils.hasLength(credentials)) {
			Object principal = authentication.getPrincipal();
			if (principal instanceof UserDetails) {
				return ((UserDetails) principal).getPassword();
			}
		}

		return null;
	}
}
