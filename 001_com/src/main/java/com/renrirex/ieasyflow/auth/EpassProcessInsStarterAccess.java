/*
 * Resolves a user id to at most one workflow User: an empty list when the user manager does not
 * know the id, otherwise a single entry.
 */
package com.renrirex.ieasyflow.auth;

import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.user.IUserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 实现给启动者授权
 * 
 *
 */
public class EpassProcessInsStarterAccess implements SubjectAccess
{
      
	public List<User>  getUsers(String userId, Map variables)
	{
		List<User> users=new ArrayList<User>();
        IUserManager um = SecurityFactory.getInstance().getUserManager();
        if(um.isUserExist(userId)) 
        {
        	User user =new User();
        	com.renrirex.platform.core.security.user.User epassuser=um.getUser(userId);
			user.setUserName(epassuser.getDisplayName());
			// The id is taken from the stored record's name rather than copied from the argument.
			user.setUserId(epassuser.getName());
		    users.add(user);
        }
        
        return users;
	}

}
