package com.renrirex.iplat4j.security.util;

import javax.servlet.http.HttpServletRequest;

public class SSOHelper {
	 /**
     * 获取请求参数中的用户名
     * @param request
     * @return
     */
    public static String getLoginName(HttpServletRequest request) {
        // Returns null when the p_username parameter is absent.
        return request.getParameter("p_username");
    }

    /**
     * 获取请求参数中的用户密码
     * @param request
     * @return
     */
    public static String getPassword(HttpServletRequest request) {
        // Get current user password
        String p = request.getParameter("_p");
        // The _p parameter carries the password RSA-encrypted; it is decrypted here before use.
        return Crypto.decryptRSA(p);
    }
}
