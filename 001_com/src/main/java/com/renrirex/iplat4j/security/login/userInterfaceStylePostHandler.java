/*
 * After a successful login, this asks the EDFA62 service's sessionQuery method for the user's
 * interface style. It stores the result in the session under userInterfaceStyle, falling back to
 * "default".
 */
package com.renrirex.iplat4j.security.login;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.security.AuthenticationPostHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.acegisecurity.Authentication;

public class userInterfaceStylePostHandler implements AuthenticationPostHandler{
    private final String USER_INTERFACE_STYLE = "userInterfaceStyle";

    public String getDescription() {
        return "在会话中存放需要的用户TOKEN";
    }

    public void handle(HttpServletRequest request, HttpServletResponse response, Authentication authen, boolean success) {
        if (success) {
            HttpSession session = request.getSession();
            FrameworkInfo.getProjectEname();
            // This requires a loginname attribute already in the session; without it the toString
            // call throws.
            String userId = session.getAttribute("loginname").toString();
            //调用服务  edfa62
            EiInfo info = new EiInfo();
            info.set("userId", userId);
            info.set(EiConstant.serviceName, "EDFA62");
            info.set(EiConstant.methodName,"sessionQuery");
            EiInfo outInfo = SoaManager.call(info);
            String userInterfaceStyle = "";
            // A value is built only when both styleEname and styleFont come back non-null, and it
            // takes the form styleEname + "/" + styleEcolor.
            if(outInfo.getString("styleEname")!=null&&outInfo.getString("styleFont")!=null)
            	userInterfaceStyle = outInfo.getString("styleEname")+"/"+outInfo.getString("styleEcolor");
            // Any other reply leaves the string empty, which maps to "default".
            if(userInterfaceStyle.equals(""))
            	userInterfaceStyle = "default";
            session.setAttribute(USER_INTERFACE_STYLE, userInterfaceStyle);
        }

    }
}
