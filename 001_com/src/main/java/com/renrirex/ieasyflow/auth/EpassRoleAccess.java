/*
 * Lists the members of a role, where a role is a userset whose id starts with the prefix _ROLE:.
 * Members become workflow Users, with the stored name as id and the display name as user name.
 */
package com.renrirex.ieasyflow.auth;

import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.userset.IUsersetManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 从ePass角色中获取用户列表
 * 
 * 
 */
public class EpassRoleAccess implements SubjectAccess
{

    /**
	 * 输入ePass角色，获取用户列表. 在ePass中，角色在用户集表中范畴
	 */
    public List<User> getUsers(String roleId, Map variables)
    {
        List<User> users=new ArrayList<User>();
        // Ids without the prefix, and usersets that do not exist, both yield an empty list rather
        // than null.
        if (roleId.startsWith("_ROLE:"))
        {
            IUsersetManager usersetManager = SecurityFactory.getInstance()
                    .getUsersetManager();
            if (usersetManager.isUsersetExist(roleId))
            {
                // Counting first lets one fetch from offset 0 return every member.
                int count = usersetManager.getUserCountOfUserset(roleId, null);
                List userset = usersetManager.getUsersOfUserset(roleId, null,
                        0, count, null);
                Iterator it = userset.iterator();
                while (it.hasNext())
                {
                	// Each element is cast to the security layer's User type; any other element
                	// type fails the cast.
                	User user =new User();
                	com.renrirex.platform.core.security.user.User epassuser=(com.renrirex.platform.core.security.user.User) it
					.next();
					user.setUserName(epassuser.getDisplayName());
					user.setUserId(epassuser.getName());
				    users.add(user);
                }
                return users;
            }
        }
        return users;
    }
}
