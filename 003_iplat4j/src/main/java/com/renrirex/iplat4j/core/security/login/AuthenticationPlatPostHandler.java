/*
 * After a successful login, fills the session with the user's id, login name and display name.
 * When the request asks to re-login and names a previous session id, it takes that session's saved
 * attributes from a cache and copies them into the new session, but only if they belong to the
 * same login name. Otherwise, or when no saved entry exists, it looks the user up and sets the
 * attributes afresh.
 */
package com.renrirex.iplat4j.core.security.login;

import com.renrirex.iplat4j.core.cache.CacheManager;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.security.AuthenticationPostHandler;
import com.renrirex.iplat4j.core.security.base.SecurityFactory;
import com.renrirex.iplat4j.core.security.user.User;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.springframework.security.core.Authentication;

public class AuthenticationPlatPostHandler implements AuthenticationPostHandler {

    private static Logger logger = LoggerFactory.getLogger(AuthenticationPlatPostHandler.class);
    private static String LOGINNAME = "loginname";
    private static String USERID = "userid";
    private static String USERCNAME="usercname";
    /**
     * Names the cache that holds saved session attribute maps, keyed by the old session id.
     */
    private String sessionCacheName = "iplat.relogin.session";

    public void setSessionCacheName(String sessionCacheName) {
        this.sessionCacheName = sessionCacheName;
    }

    @Override
    public String getDescription() {
        return "在会话中存放需要的用户信息";
    }

    @Override
    public void handle(HttpServletRequest request, HttpServletResponse response, Object authen, boolean success) {
        if (success && authen instanceof Authentication) {
            HttpSession session = request.getSession();

            // Re-login is requested only by the exact parameter value 1, and the old session id
            // comes from the COOKIE parameter.
            boolean isExist= "1".equals(request.getParameter("RELOGIN"));
            boolean restored = false;
            if (isExist) {
                String oldSessionId = request.getParameter("COOKIE");
                if (oldSessionId != null && !"".equals(oldSessionId)) {
                    // remove is used rather than get, so a saved session can be restored at most
                    // once.
                    Map oldSessionAttris = (Map) CacheManager.getCache(sessionCacheName).remove(oldSessionId); //1.拿出旧session的相关信息
                    String authName = ((Authentication) authen).getName();
                    // The login name check stops one user's saved attributes from being copied
                    // into a session authenticated under another name.
                    if (oldSessionAttris != null && authName != null && authName.equals(oldSessionAttris.get(LOGINNAME))) {
                        restored = true;
                        String sessionKeys = Resources.getValue("threadlocal", "sessionKeys");
                        if (sessionKeys != null) {
                            // A value of * copies every saved attribute. Otherwise the comma list
                            // names the keys, so userid,deptId copies just those two. A listed key
                            // that is missing from the map is set to null, which removes it from
                            // the session.
                            if ("*".equals(sessionKeys)) {
                                Set attrisNames = oldSessionAttris.keySet();
                                Iterator iterator = attrisNames.iterator();
                                while (iterator.hasNext()) {
                                    String attrName = (String) iterator.next();
                                    session.setAttribute(attrName, oldSessionAttris.get(attrName)); //给新session设置属性
                                }
                            } else {
                                String[] sSessionkey = StringUtils.split(sessionKeys, ",");
                                for (int i = 0; i < sSessionkey.length; i++) {
                                    session.setAttribute(sSessionkey[i], oldSessionAttris.get(sSessionkey[i])); //2.给新分配的session设置需要信息
                                }
                            }
                        }
                        //默认设置以下信息
                        session.setAttribute(USERID, oldSessionAttris.get(USERID));
                        // These are set after the configured copy, so they always come from the
                        // saved map whatever sessionKeys holds.
                        session.setAttribute(LOGINNAME, oldSessionAttris.get(LOGINNAME));

                        if(oldSessionAttris.containsKey(USERCNAME)){//如果原session中有中文名，则赋值给新session
                            session.setAttribute(USERCNAME, oldSessionAttris.get(USERCNAME));
                        }
                    }
                }
                // This is set whenever re-login was requested, even if no session was restored.
                session.setAttribute("iplat.logout", "0"); //3.设置iplat.logout
            }
            if (!restored) {
                String username = ((org.springframework.security.core.Authentication) authen).getName();
                if (username == null)
                    throw new IllegalStateException("verified token NOT found");
                User user = SecurityFactory.getUserManager().getUser(username);
                session.setAttribute(USERID, user.getUserId());
                session.setAttribute(LOGINNAME, username);

                // The display name comes from the user's userName field and is stored only when it
                // is present.
                Object userName=user.get("userName");
                if(userName!=null){
                    session.setAttribute(USERCNAME, userName.toString());//获取用户中文名称
                }

                if (logger.isInfoEnabled())
                    logger.info("set userid, loginname to session:" + username);
            }
        }

    }
}
