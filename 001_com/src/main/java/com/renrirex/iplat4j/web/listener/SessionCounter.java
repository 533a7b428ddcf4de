/*
 * Tracks online users in a database table through the Dao. After each successful IP-token
 * authentication it inserts a row describing the login. When a container session or a platform
 * session is destroyed, it deletes that user's row and writes a logout diagnostic. The first time
 * an authentication is handled after the current application id becomes known, it runs a one-time
 * delete keyed by that id.
 */
package com.renrirex.iplat4j.web.listener;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.security.AuthenticationPostHandler;
import com.renrirex.iplat4j.security.IpAuthenticationToken;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.web.filter.PlatSessionDestroyedEvent;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import nl.bitwalker.useragentutils.UserAgent;

import org.acegisecurity.Authentication;
import org.acegisecurity.ui.session.HttpSessionDestroyedEvent;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;

public class SessionCounter implements AuthenticationPostHandler,ApplicationListener {
	/**
	 * Set once the startup deletion has run; checked both before and inside the lock so the
	 * deletion runs at most once.
	 */
	private boolean cleaned = false;
	private Dao dao;
	public void setDao(Dao dao) {
		this.dao = dao;
	}

	private void cleanIfNecessary() {
		if (cleaned) {
			return;
		}
		synchronized (this) {
			if (cleaned) {
				return;
			}
			// While the id is null or empty the flag stays false, so the check repeats on the next
			// authentication.
			if (!"".equals(FrameworkInfo.currentID) && FrameworkInfo.currentID != null) {
				cleaned = true;
				Map param = new HashMap();
				// Only loginEnd is passed here, unlike the per-session delete in userLogout, which
				// passes project, login name and session id.
				param.put("loginEnd", FrameworkInfo.currentID);
				dao.delete("tes00.delete", param);
				System.out.println("[[[all online user of app<" + FrameworkInfo.currentID + "> cleaned.]]]");
			}
		}
	}

	protected void userLogin(String loginName, String sessionId, String ip,String header,String loginEnd) {
		String time = DateUtils.curDateMselStr18();
		Map param = new HashMap();
		param.put("projectEname", FrameworkInfo.getProjectEname());
		param.put("loginName", loginName);
		param.put("sessionId", sessionId);
		param.put("ipAddress", ip);
		
		try {
			// Browser type is the browser name plus "/" and its version when known, so name N with
			// version V gives "N/V"; any missing part adds nothing.
			UserAgent ua = new UserAgent(header);//解析user agent
			String browserType = "";			 //存储客户端类型信息的字段
			String userSystem = "";				 //存储客户端操作系统信息
			browserType = browserType + (ua.getBrowser() != null ? ua.getBrowser().getName() : "");
			browserType = browserType + (ua.getBrowserVersion() != null ? "/" + ua.getBrowserVersion().getVersion() : "");
			userSystem = userSystem+ (ua.getOperatingSystem() != null ? ua.getOperatingSystem().getName() : "");
			param.put("browserType", browserType);
			param.put("userSystem", userSystem);
			
		} catch (Exception e) {
			// Any failure while parsing the header stores a single space for both fields, and the
			// login is still recorded.
			e.printStackTrace();
			param.put("browserType", " ");
			param.put("userSystem", " ");
		}	
		
		param.put("loginEnd", loginEnd);
		param.put("createTime", time);
		dao.insert("tes00.insert", param);
		System.out.println("[[[user<" + loginName + "> logged in app<" + FrameworkInfo.getProjectEname() + "> from " + ip + " at " + time + ", session:" + sessionId + "]]]");
	}

	protected void userLogout(String loginName, String sessionId) {
		Map param = new HashMap();
		param.put("projectEname", FrameworkInfo.getProjectEname());
		param.put("loginName", loginName);
		param.put("sessionId", sessionId);
		dao.delete("tes00.delete", param);		
		// Diagnostics is initialised here only if it was not already, and finished only in that
		// case, so an already initialised diagnostics state is left in place.
		boolean inited = Diagnostics.initialized();
		try {
			if(!inited)
				Diagnostics.init(null);
			Diagnostics.logInfo(DiagnosticJobType._0301_USER_LOGOUT, null, loginName, sessionId);
		}finally {
			if(!inited)
				Diagnostics.finish();
		}
	}

	@Override
	public void onApplicationEvent(ApplicationEvent event) {
		if (event instanceof HttpSessionDestroyedEvent) {
			HttpSessionDestroyedEvent sde = (HttpSessionDestroyedEvent) event;
			// The container session still holds its attributes at this point; only sessions with a
			// userid attribute count as logged in.
			HttpSession session = sde.getSession();
			String sessionId = session.getId();
			String loginName = (String) session.getAttribute("userid");

			if (loginName != null) {
				userLogout(loginName, sessionId);
			}
		} else if (event instanceof PlatSessionDestroyedEvent) {
			// Platform sessions are identified by their platform id, and their attributes arrive
			// as a map instead of a live session.
			PlatSessionDestroyedEvent sde = (PlatSessionDestroyedEvent) event;
			String sessionId = sde.getPlatSessionId();
			Map sessionData = sde.getSessionData();

			if (sessionId != null && sessionData != null) {
				String loginName = (String) sessionData.get("userid");
				if (loginName != null) {
					userLogout(loginName, sessionId);
				}
			}
		}
	}

	@Override
	public String getDescription() {
		return"记录登录信息";
	}
	@Override
	public void handle(HttpServletRequest request,
			HttpServletResponse response, Authentication authen, boolean success) {
		// Runs on every call, failed logins included, and before any row is inserted.
		cleanIfNecessary();

		// Only successful logins carried by an IpAuthenticationToken are recorded; the IPADDR,
		// HEADER and LOGINEND properties come from that token.
		if (success && authen instanceof IpAuthenticationToken) {
			IpAuthenticationToken token = (IpAuthenticationToken) authen;
			String loginName = (String) token.getPrincipal();
			String ip = (String) token.getProperties().get("IPADDR");
			String header=(String) token.getProperties().get("HEADER");
			String loginEnd=(String) token.getProperties().get("LOGINEND");
			// getSession() creates a session when the request has none, so a session id is always
			// available here.
			String sessionId = request.getSession().getId();
			userLogin(loginName, sessionId, ip,header,loginEnd);
		}		
	}
}
