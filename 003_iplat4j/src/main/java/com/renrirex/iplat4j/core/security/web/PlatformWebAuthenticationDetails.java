/*
 * Extends Spring Security's web authentication details with login-time data read from the request:
 * the server endpoint that handled the login, the captcha the session expects and the one
 * submitted, and whether p_key was 1. PlatformWebAuthenticationDetailsSource fills in the
 * authentication type, client IP, user agent and a recomputed endpoint after construction. Other
 * code can attach extra values through the properties map and set passwordChecked.
 */
package com.renrirex.iplat4j.core.security.web;

import com.renrirex.iplat4j.core.FrameworkInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.security.web.authentication.WebAuthenticationDetails;

public class PlatformWebAuthenticationDetails extends WebAuthenticationDetails {

	private static final long serialVersionUID = 4975683630007344232L;
	
	private boolean passwordChecked;
	private String authenticationType;
	private String clientIpAddress;
	private String userAgent;
	private String loginEndInfo;

	private boolean usingKey;
	private Map<String, Object> properties = new HashMap<String, Object>();
	private String captchaExpected;
	private String captcha;
	
	public PlatformWebAuthenticationDetails(HttpServletRequest httpServletRequest) {
		super(httpServletRequest);
		try {
			this.loginEndInfo = "";
	        InetAddress addr;
			addr = InetAddress.getLocalHost();
	        String ip=addr.getHostAddress().toString(); //获取本机ip
	        // Builds a string of host address, colon, local port and context path, and publishes
	        // it in the static FrameworkInfo.currentID, so each new details object overwrites that
	        // shared value.
	        this.loginEndInfo += ip + ":" + httpServletRequest.getLocalPort() + httpServletRequest.getContextPath(); //拼接本机ip、端口和上下文路径
	        //设置上下文登录信息
			FrameworkInfo.currentID = this.loginEndInfo;
		} catch (UnknownHostException e) {
			// If the local host cannot be resolved, loginEndInfo stays empty and currentID keeps
			// its previous value.
			e.printStackTrace();
		}
		// getSession(false) does not create a session, and when there is none, captchaExpected
		// stays null.
		HttpSession session = httpServletRequest.getSession(false);
		if(session != null){
			captchaExpected = (String) session.getAttribute("KAPTCHA_SESSION_KEY");
		}
		captcha = httpServletRequest.getParameter("p_captcha");
		// True only for the exact value 1; a missing parameter gives false.
		usingKey = "1".equals(httpServletRequest.getParameter("p_key"));
	}

	public boolean isPasswordChecked() {
		return passwordChecked;
	}

	public void setPasswordChecked(boolean passwordChecked) {
		this.passwordChecked = passwordChecked;
	}

	public void setProperties(Map<String, Object> properties) {
		this.properties = properties;
	}

	/**
	 * Returns the live map, not a copy, so values added through setProperty are visible to anyone
	 * holding it.
	 */
	public Map<String, ?> getProperties() {
		return this.properties;
	}

	public void setProperty(String key, Object value) {
		this.properties.put(key, value);
	}
	
	/**
	 * @return the authenticationType
	 */
	public String getAuthenticationType() {
		return authenticationType;
	}

	/**
	 * @param authenticationType the authenticationType to set
	 */
	public void setAuthenticationType(String authenticationType) {
		this.authenticationType = authenticationType;
	}

	/**
	 * @return the clientIpAddress
	 */
	public String getClientIpAddress() {
		return clientIpAddress;
	}

	/**
	 * @param clientIpAddress the clientIpAddress to set
	 */
	public void setClientIpAddress(String clientIpAddress) {
		this.clientIpAddress = clientIpAddress;
	}

	public boolean isUsingKey() {
		return usingKey;
	}

	public void setUsingKey(boolean usingKey) {
		this.usingKey = usingKey;
	}
	
	/**
 	* @return userAgent
 	*/
	public String getUserAgent() {
		return userAgent;
	}

	/**
 	* @param userAgent
 	*/	 
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	/**
	 * @return loginEndInfo String
	 */
	public String getLoginEndInfo() {
		return loginEndInfo;
	}

	/**
     * @param loginEndInfo
	 */
	public void setLoginEndInfo(String loginEndInfo) {
		this.loginEndInfo = loginEndInfo;
	}

	public String getCaptchaExpected() {
		return captchaExpected;
	}

	public void setCaptchaExpected(String captchaExpected) {
		this.captchaExpected = captchaExpected;
	}

	public String getCaptcha() {
		return captcha;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	
}
