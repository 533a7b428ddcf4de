/*
 * This rejects a login when the data layer already counts a login record for the same user name in
 * the current project, so that user cannot log in to the application again. User names listed in a
 * comma-separated exception setting skip the check and the database lookup.
 */
package com.renrirex.iplat4j.security.login;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.security.UnknownAuthenticationException;

import java.util.HashMap;
import java.util.Map;

import org.acegisecurity.AuthenticationException;

public class UserLoginOnceRestrictor implements LoginRestrictor {

    //排除的用户名
    private String exceptUsers;
    
    public void setExceptUsers(String exceptUsers) {
        this.exceptUsers = exceptUsers;
    }

    @SuppressWarnings("unchecked")
	public void canLogin(String userName, Object credential, Map props) throws AuthenticationException {
        //排除的用户可以多次登录
        if(isUserExcept(userName)){
            return;
        }
        
        //获取Dao
        Dao dao = (Dao) SpringApplicationContext.getBean("dao");
        
        Map param = new HashMap();
        param.put("projectEname", FrameworkInfo.getProjectEname());
        param.put("loginName", userName);
        // Any count above zero, for example 1 for one existing record, triggers the rejection
        // below.
        int count = dao.count("tes00.query", param);
        //判断用户是否已经登录过
        if(count>0){
            //用户已经登录过
            throw new UnknownAuthenticationException("用户["+userName+"]已经登录应用["+FrameworkInfo.getProjectEname()+"]，不能再次登录");
        }
    }

    private boolean isUserExcept(String userName) {
        // An unset or empty setting means no user is excepted.
        if("".equals(exceptUsers)||exceptUsers==null){
            return false;
        }else{
            // Matching is exact and case-sensitive with no trimming. For "admin, ops" the entries
            // are "admin" and " ops", so the user name "ops" is not excepted.
            String[] users = exceptUsers.split(",");
            for (int i = 0; i < users.length; i++) {
                if(userName.equals(users[i])){
                    return true;
                }
            }
            return false;
        }
    }

}
