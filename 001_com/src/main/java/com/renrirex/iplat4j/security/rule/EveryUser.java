/*
 * A user classifier whose isInstance returns true for any User object passed in, null included.
 */
package com.renrirex.iplat4j.security.rule;

import com.renrirex.platform.core.security.user.User;

/**
 * 匹配所有的用户，包括匿名用户。
 *
 */
public class EveryUser implements UserClass
{

	public boolean isInstance(User user)
	{
		return true;
	}

}
