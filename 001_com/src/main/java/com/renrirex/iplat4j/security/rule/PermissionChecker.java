/*
 * Decides whether a user holds a permission on a target. It asks every PermissionRule bean in the
 * Spring context in turn and grants access as soon as one accepts. The string overloads build the
 * User, Target and Permission objects from plain names, and can take the user name from the
 * current session through the security bridge.
 */
package com.renrirex.iplat4j.security.rule;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.platform.core.security.user.User;

import java.util.Iterator;
import java.util.Map;

public class PermissionChecker
{
	public static boolean check(User user,Target target,Permission perm)
	{
		// The rules are looked up on every call, so rules added to the context take part without
		// further registration.
		Map map=SpringApplicationContext.getBeansOfType(PermissionRule.class);
		for(Iterator it=map.values().iterator();it.hasNext();)
		{
			PermissionRule rule=(PermissionRule)it.next();
			boolean ok=rule.accept(user, target, perm);
			// Rules only grant and never deny, so one accepting rule is enough. Iteration order
			// follows the bean map.
			if (ok)
			{
				return true;
			}
		}
		// With no rule beans, or none accepting, access is refused.
		return false;
	}
	public static boolean check(String type,String identity,String perm)
	{
		SecurityBridge b=SecurityBridgeFactory.getBridge();
		// The user name is read from the current session through the bridge and then handled like
		// an explicit name.
		String curUser=b.getSessionUserName();
		return check(curUser,type,identity,perm);
	}
	/**
	 * Only the name is set on the User, so rules that match users on other fields see them empty
	 * here.
	 */
	public static boolean check(String user,String type,String identity,String perm)
	{
		User admin=new User();
		admin.setName(user);
		Permission permission=new Permission();
		permission.setLabel(perm);
		Target target=new Target();
		target.setType(type);
		target.setIdentity(identity);
		return check(admin,target,permission);
	}
}
