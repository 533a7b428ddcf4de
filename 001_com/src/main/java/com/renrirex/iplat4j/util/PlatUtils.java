/*
 * Static helpers around the current session. They read the login name from UserSession and get
 * credentials and admin checks through the SecurityBridge held in b. They also detect an expired
 * session, build the matching status -2 EiInfo and check per-record permissions. getValidIP picks
 * which of a comma-separated list of IPv4 addresses belongs to this host.
 */
package com.renrirex.iplat4j.util;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

public class PlatUtils {

	private static SecurityBridge b=SecurityBridgeFactory.getBridge();
	public static String getUserId(){
		// String.valueOf turns a null login name into the text "null" rather than returning null.
		return String.valueOf(UserSession.getLoginName());
	}
	/*
	 *获取当前用户名及加密后的登录密码
	 */
	public static HashMap GetEpassUserInfo(){
		HashMap userMap=new HashMap();
		// With no session user, the map holds the anonymous constant and a null password.
		if (b.getSessionUserName()!= null){
			userMap.put("userName", b.getSessionUserName());
			userMap.put("passWord", b.getUserCodedPassword(b.getSessionUserName()));
		}
		else{
			userMap.put("userName", EiConstant.anonymous);
			userMap.put("passWord",null);
		}
		return userMap;
	}

	public static boolean isSessionExpired() {
		String userId = String.valueOf(UserSession.getLoginName());
		// An empty name, the anonymous constant, or the text produced for a missing login all
		// count as expired.
		if(userId == "null" || "".equals(userId) || userId .equals( EiConstant.anonymous )){
			return true;
		}
		return  false;
	}

	public static EiInfo needLoginInfo() {
		EiInfo info = new EiInfo();
		info.setStatus(-2);
		info.setMsg("Session已过期，请重新登录");
		return info;
	}

	/**
	 * 检查当前用户是否超级用户
	 *
	 */
	public static boolean isCurrentUserSuperUser(){
		String userId=String.valueOf(UserSession.getLoginName());
		SecurityBridge sb=SecurityBridgeFactory.getBridge();
		// Either a system administrator or a project administrator qualifies.
		if(sb.isSystemAdmin(userId)||sb.isProjectAdmin(userId))
			return true;
		return false;					
	}
	/**
	 * 判断是否允许操作给定记录（权限）
	 *
	 */
	public static boolean isOperationPermitted(String recCreator){
		String userId=UserSession.getLoginName();
		if(userId==null)
			return false;
		// Records whose creator is empty or anonymous are open to any logged-in user; otherwise
		// only the creator or a super user may operate on them.
		if(recCreator.equals("")||recCreator.equals(EiConstant.anonymous)||userId.equals(recCreator)||isCurrentUserSuperUser()){
			return true;
		}
		return false;
	}
	
	/**
	 * 返回合法的IP地址
	 *
	 */
	public static String getValidIP(String inputIPs){		
		if(null==inputIPs || "".equals(inputIPs))
			return null;
		List<String>	ips=new ArrayList<String>();
		// Entries are not trimmed, so in "a, b" the second entry keeps its leading space and only
		// matches an address with that space.
		String[] strings=inputIPs.split(",");
		for(int i=0;i<strings.length;i++){
			ips.add(strings[i]);
		}
		
		List<String>	localIPs=new ArrayList<String>();
		Enumeration allNetInterfaces = null;
		try {
			allNetInterfaces = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e) {
			e.printStackTrace();
		}
		InetAddress ip = null;
		// Collects every IPv4 address of every interface; IPv6 addresses are ignored.
		while (allNetInterfaces.hasMoreElements()) {
			NetworkInterface netInterface = (NetworkInterface) allNetInterfaces.nextElement();
			Enumeration addresses = netInterface.getInetAddresses();
			while (addresses.hasMoreElements()) {
				ip = (InetAddress) addresses.nextElement();
				if (ip != null && ip instanceof Inet4Address) {
					localIPs.add(ip.getHostAddress());
				}
			}
		}
		ips.retainAll(localIPs);
		if(ips.size()>0)
			return ips.get(0);
		return null;
	}
	
	public static void main(String[] args) {
		System.out.println(PlatUtils.getValidIP("192.168.1.1,testhost,192.168.178.1"));
	}
}
