/*
 * Resolves a subject id to engine users: it asks the platform user manager whether that id exists
 * and, if so, copies the platform user's display name and name into a new engine User.
 */
package com.renrirex.ieasyflow.auth;

import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.user.IUserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EpassUserAccess implements SubjectAccess{

	@Override
	@SuppressWarnings("unchecked")
	public List<User> getUsers(String userId, Map variables) {
		//参数variables暂时没用到

		List<User> users = new ArrayList<User>();
		
		
		//从用户管理器得到用户
		IUserManager um = SecurityFactory.getInstance().getUserManager();
		// An unknown id yields an empty list, never null, so callers can iterate without checking.
		if(um.isUserExist(userId)){
			User user = new User();
			com.renrirex.platform.core.security.user.User epassuser = um.getUser(userId);
			user.setUserName(epassuser.getDisplayName());
			user.setUserId(epassuser.getName());
			users.add(user);
		}
		return users;
	}
}
