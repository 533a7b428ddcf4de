/*
 * After a successful login, this looks up the ePass token carried by the Authentication and stores
 * it in the HTTP session under a fixed key. A failed login leaves the session untouched.
 */
package com.renrirex.iplat4j.security.login;

import com.renrirex.iplat4j.security.AuthenticationPostHandler;
import com.renrirex.iplat4j.security.util.EpassTokenGetter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.acegisecurity.Authentication;

public class SessionTokenPostHandler implements AuthenticationPostHandler{
    private final String TOKEN_KEY = "epass.admin.token";

    public String getDescription() {
        return "在会话中存放需要的用户TOKEN";
    }

    public void handle(HttpServletRequest request, HttpServletResponse response, Authentication authen, boolean success) {
        if (success) {
            HttpSession session = request.getSession();
            String token = EpassTokenGetter.getEpassToken(authen);
            // A missing token aborts the post-login step with an exception instead of storing
            // null.
            if(token==null){
                throw new IllegalStateException("ePass token NOT found");
            }
            session.setAttribute(TOKEN_KEY, token);
        }

    }
}
