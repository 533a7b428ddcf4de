/*
 * When captcha checking is enabled in the framework, rejects a login unless the submitted
 * p_captcha parameter exactly equals the value held in the session under KAPTCHA_SESSION_KEY. A
 * missing request or session map, a missing expected value or a mismatch all end in an
 * IllegalArgumentException.
 */
package com.renrirex.iplat4j.security.login;

import com.renrirex.iplat4j.core.FrameworkInfo;

import java.util.Map;

import org.acegisecurity.AuthenticationException;

public class CaptchaRestrictor implements LoginRestrictor{

	@SuppressWarnings("unchecked")
	public void canLogin(String userName, Object credential, Map props)
			throws AuthenticationException {
		if(FrameworkInfo.isCaptchaEnabled()){
			Map param = (Map)props.get("REQUEST_PARAMETERS");
			Map session = (Map)props.get("SESSION_ATTRIBUTES");
			if((param != null)&&(session != null)){
				String captchaExpected = (String) session.get("KAPTCHA_SESSION_KEY");
				String captcha = (String)param.get("p_captcha");
				if(captchaExpected != null)
					if((captcha != null)&&(captchaExpected.equals(captcha))){
						return;
					}
			}
			throw new IllegalArgumentException("验证码不正确");
		}
	}

}
