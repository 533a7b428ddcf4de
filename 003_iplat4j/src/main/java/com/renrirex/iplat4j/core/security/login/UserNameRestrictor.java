/*
 * Rejects a login, with an IllegalArgumentException, when the user name contains any entry of a
 * comma-separated list. The list is given at construction or through setIllegalChar. After a
 * failed login it does nothing.
 */
package com.renrirex.iplat4j.core.security.login;

import com.renrirex.iplat4j.core.security.web.PlatformWebAuthenticationDetails;

import org.springframework.security.core.AuthenticationException;

public class UserNameRestrictor implements LoginRestrictor
{
	private String illegalChars;
	
	public UserNameRestrictor (String value)
	{
		illegalChars = value;
	}
	
	public void setIllegalChar(String value)
	{
		illegalChars = value;
	}

	@Override
	public void canLogin(String userName, Object password, PlatformWebAuthenticationDetails details) throws AuthenticationException 
	{
		// The list is split on commas, so <,> rejects names containing either bracket, while an
		// empty entry, as in a,,b, is contained in every name.
		String[] chars = illegalChars.split(",");
		for (int i = 0; i < chars.length; i++)
		{
			if (userName.contains(chars[i]))
			{
			    //登录时，不能输入指定的非法字符
				throw new IllegalArgumentException("不能输入特殊字符【" + chars[i] + "】");
			}
		}
	}

	@Override
	public void afterLogin(String userName, Object password,
			PlatformWebAuthenticationDetails details,Object authenticationFail) throws AuthenticationException
	{
	}

}
