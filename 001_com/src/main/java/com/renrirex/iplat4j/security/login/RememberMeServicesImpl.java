/*
 * Counts failed logins per user name in a shared cache. When a user reaches the limit, it disables
 * the user through the security bridge and schedules a timer task that re-enables the user after
 * lockTime minutes. A successful login clears the count. Automatic login is not provided:
 * autoLogin always returns null. System admins, project admins and names listed in exceptUsers are
 * never counted.
 */
package com.renrirex.iplat4j.security.login;

import com.renrirex.iplat4j.ed.util.CacheManager;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.acegisecurity.Authentication;
import org.acegisecurity.ui.rememberme.RememberMeServices;

public class RememberMeServicesImpl implements RememberMeServices {
	private static final String rememberMeCache = "iplat.rememberme";
	private Map<String, Integer> failCount = CacheManager.getCache(rememberMeCache);
	/**
	 * A single timer thread runs every scheduled re-enable task for this instance.
	 */
	private final Timer timer = new Timer();
	final SecurityBridge b = SecurityBridgeFactory.getBridge();
	private int limit = 5;
	private long lockTime = 10;
	/**
	 * Comma-separated user names exempt from counting; matching is exact and case-sensitive, and
	 * spaces around commas stay part of the names.
	 */
	private String exceptUsers;
	
	public void setExceptUsers(String exceptUsers){
		this.exceptUsers=exceptUsers;
	}
	/**
	 * 判断用户是系统管理员不需要限制
	 * @param userName
	 * @return
	 */
	private boolean isUserExcept(String userName) {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		if (b.isSystemAdmin(userName) || b.isProjectAdmin(userName)){
			return true;
		}else{
			if("".equals(exceptUsers) || exceptUsers== null){
				return false;
			}else{
				String[] users = exceptUsers.split(",");
				for (int i = 0; i < users.length; i++) {
					if (userName.equals(users[i])) {
						return true;
					}
				}
				return false;
			}
		}
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getLimit() {
		return this.limit;
	}

	public long getLockTime() {
		return lockTime;
	}

	public void setLockTime(long lockTime) {
		this.lockTime = lockTime;
	}

	public Authentication autoLogin(HttpServletRequest request, HttpServletResponse response) {
		return null;
	}
	
	public void loginFail(HttpServletRequest request, HttpServletResponse response) {
		String name = request.getParameter("p_username");
		if((name != null)&&(!isUserExcept(name))){
			ESUser user = (ESUser)b.getUser(name);
			// Only users the bridge returns as valid are counted, so failures by an already
			// disabled user don't add to the count.
			if((user != null)&&(user.isValid())){
				Integer c = failCount.get(name);
				// With the default limit 5, the fifth failure disables the user; the count for
				// that failure is not stored, and the task removes the entry when it runs after 10
				// minutes, i.e. 600000 ms.
				c = (c == null)? 1: c+1;
				if(c == limit){
					System.out.println("用户["+name+"]登录失败<"+c+">次, 被锁定！请联系系统管理员");
					b.setUserValid(name, false);
					timer.schedule(new UserStateTask(name), lockTime*60*1000);
				}
				else
					failCount.put(name, c);
			}
		}
	}

	public void loginSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authen) {
		String name = request.getParameter("p_username");
		if(name != null)
			failCount.remove(name);
	}
	
	private class UserStateTask extends TimerTask {
        private String userName="";
        
        public UserStateTask(String name){
        	this.userName=name;
        }

		public void run() {
			b.setUserValid(userName, true);
			failCount.remove(userName);
		}
	}
}
