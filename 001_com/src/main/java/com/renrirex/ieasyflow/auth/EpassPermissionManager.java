/*
 * Turns the authorizations recorded for one object and operation into workflow identity objects.
 * It counts the matching authorizations, fetches them all from offset 0, and maps each subject to
 * a User or a Role, using the user and userset managers for display names. The result mixes both
 * kinds, so callers filter by type.
 */
package com.renrirex.ieasyflow.auth;

import com.renrirex.ieasyflow.engine.identity.Role;
import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.platform.core.security.authorization.Authorization;
import com.renrirex.platform.core.security.authorization.IAuthorizationManager;
import com.renrirex.platform.core.security.authorizationtree.IAuthorizationTreeManager;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.user.IUserManager;
import com.renrirex.platform.core.security.userset.IUsersetManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * ePass权限管理器
 * 
 * 
 */

public class EpassPermissionManager
{
    private static Logger logger = LoggerFactory
            .getLogger(EpassPermissionManager.class);

    /**
	 * 业务逻辑查询给定对象对应用户的授权信息
	 * @param objType 对象类型
	 * @param obj 具体的业务对象
	 * @param opt 对象行为
	 * @return 业务逻辑查询给定对象对应用户的授权信息
	 */
    public static List getAuthorizedSubjects(String objType, String obj,
            String opt)
    {

        // This list is returned even on failure; it then holds whatever subjects were mapped
        // before the error, possibly none.
        List ret = new ArrayList();
        try
        {
            IAuthorizationManager am = SecurityFactory.getInstance()
                    .getAuthorizationManager();

            IAuthorizationTreeManager atm = SecurityFactory.getInstance()
                    .getAuthorizationTreeManager();

            IUserManager um = SecurityFactory.getInstance().getUserManager();

            IUsersetManager umset = SecurityFactory.getInstance()
                    .getUsersetManager();

            // The count sizes the fetch below, so a single page covers every authorization.
            int count = am.getObjectAuthorizationCount(obj, objType, opt);

            List list = am.getObjectAuthorizations(obj, objType, opt, 0, count,
                    null);

            Iterator it = list.iterator();
            while (it.hasNext())
            {
                Authorization auth = (Authorization) it.next();
                String subName = auth.getSubjectName();
                String subType = auth.getSubjectType();
                try
                {
                // Subject types other than these two codes are skipped without adding anything.
                if ("TYP_ES00".equals(subType)) // 用户
                {
                    User user = new User();
                    user.setUserId(subName);

                    // Throws if the user record no longer exists; that subject is then logged and
                    // skipped, and the loop goes on with the rest.
                    user.setUserName(um.getUser(subName).getDisplayName());

                    ret.add(user);
                }
                else if ("TYP_ES01".equals(subType)) // 角色
                {

                    // A role becomes a Role carrying its userset display name. A role type passes
                    // the second check but adds nothing, and a name that is neither is skipped.
                    if (atm.isRole(subName)) // 角色
                    {
                        Role role = new Role();
                        role.setId(subName);
                        role.setName(umset.getUserset(subName).getDisplayName());
                        ret.add(role);
                    }
                    else if (atm.isRoleType(subName)) // 岗位
                    {

                    }
                }
                }
                catch (Exception e)
                {
                    // Errors are caught per authorization, so one bad subject is logged and the
                    // remaining subjects are still mapped.
                    logger.error(e.getMessage(), e);
                }
            }
        }
        catch (Exception e)
        {
            // This covers failures outside the loop, such as getting the managers, counting or
            // fetching.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        return ret;
    }
}
