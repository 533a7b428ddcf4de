/*
 * Grants a request when all three parts match: the target class, then the permission class, then
 * the user class. The user test runs last. When the user class is a RuntimeUserClass, it is first
 * given the target and permission being checked, so its decision can depend on them.
 */
package com.renrirex.iplat4j.security.rule;

import com.renrirex.platform.core.security.user.User;

/**
 * 
 * 某些权限类型的User对某些指定的权限对某些指定资源的授权
 *
 */
public class Authorization implements PermissionRule
{
	/**
	 * Each of the three classifiers must be set before accept is called, because accept
	 * dereferences all three.
	 */
	private TargetClass targetClass;
	private PermissionClass permissionClass;
	private UserClass userClass;
	public PermissionClass getPermissionClass()
	{
		return permissionClass;
	}
	public void setPermissionClass(PermissionClass permissionClass)
	{
		this.permissionClass = permissionClass;
	}
	public TargetClass getTargetClass()
	{
		return targetClass;
	}
	public void setTargetClass(TargetClass targetClass)
	{
		this.targetClass = targetClass;
	}
	public UserClass getUserClass()
	{
		return userClass;
	}
	public void setUserClass(UserClass userClass)
	{
		this.userClass = userClass;
	}

	/**
	 * Checks run from cheapest to most specific. The first mismatch returns false, and the user
	 * class is never consulted for a foreign target or permission.
	 */
	public boolean accept(User user, Target target, Permission perm)
	{
		boolean rtTarget=targetClass.isInstance(target);
		if (!rtTarget)
		{
			return false;
		}
		boolean rtPermission=permissionClass.isInstance(perm);
		if (!rtPermission)
		{
			return false;
		}
		// The target and permission must be pushed into the runtime user class before isInstance,
		// because that check reads them from its own fields.
		if (userClass instanceof RuntimeUserClass)
		{
			RuntimeUserClass ruc=(RuntimeUserClass)userClass;
			ruc.setTarget(target);
			ruc.setPermission(perm);
		}
		boolean rtUser=userClass.isInstance(user);
		return rtUser;
	}

}
