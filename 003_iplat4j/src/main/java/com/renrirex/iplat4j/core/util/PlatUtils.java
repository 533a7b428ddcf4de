/*
 * Reads the current login name from UserSession and derives user facts from it: a user map,
 * whether the session counts as expired, admin status from SecurityFactory's user manager, and
 * whether the user may act on a record. It also builds an EiInfo reply asking the user to log in
 * again, picks which of a comma-separated IP list belongs to this host, and joins block, row and
 * field names into a bind id. All methods are static and share no state besides the logger.
 */
package com.renrirex.iplat4j.core.util;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.security.base.SecurityFactory;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 工具类.
 */
public class PlatUtils {
	private static final Logger logger = LogManager
			.getLogger(PlatUtils.class);

	/**
	 * String.valueOf turns a null login name into the text "null" rather than returning null.
	 */
	public static String getUserId() {
		return String.valueOf(UserSession.getLoginName());
	}

	public static HashMap GetEpassUserInfo() {
		HashMap userMap = new HashMap();
		// A missing login name is stored as EiConstant.anonymous, so the userName key is always
		// present.
		if (UserSession.getLoginName() != null) {
			userMap.put("userName", UserSession.getLoginName());
		} else {
			userMap.put("userName", EiConstant.anonymous);
		}
		return userMap;
	}

	public static boolean isSessionExpired() {
		// Returns false only when the name passes every check; an empty name or the anonymous
		// marker gives true.
		String userId = String.valueOf(UserSession.getLoginName());
		if (userId != "null" && !"".equals(userId)
				&& !userId.equals(EiConstant.anonymous)) {
			return false;
		}

		return true;
	}

	public static EiInfo needLoginInfo() {
		EiInfo info = new EiInfo();
		// Status -2 with a re-login message is the reply built for an expired session.
		info.setStatus(-2);
		info.setMsg("Session已过期，请重新登录");

		return info;
	}

	public static boolean isCurrentUserSuperUser() {
		String userId = String.valueOf(UserSession.getLoginName());
		// Project admin is checked only when the system admin check is false.
		return SecurityFactory.getUserManager().isSystemAdmin(userId)
				|| SecurityFactory.getUserManager().isProjectAdmin(userId);
	}

	public static boolean isOperationPermitted(String recCreator) {
		String userId = UserSession.getLoginName();

		// Permits when a user is logged in and the record has an empty creator, an anonymous
		// creator, this user as creator, or the user is a super user. The admin lookup runs last,
		// so it is skipped when a cheaper test passes; e.g. user "alice", creator "bob", no admin
		// role gives false.
		if ((userId != null)
				&& (("".equals(recCreator))
						|| (recCreator.equals(EiConstant.anonymous))
						|| (userId.equals(recCreator)) || (isCurrentUserSuperUser()))) {
			return true;
		}
		return false;
	}

	public static String getValidIP(String inputIPs) {
		if (inputIPs == null || "".equals(inputIPs)) {
			return null;
		}
		List<String> ips = new ArrayList<String>(); // 输入的IP列表中提取出来的ip
		String[] strings = inputIPs.split(",");
		for (int i = 0; i < strings.length; i++) {
			ips.add(strings[i]);
		}
		List<String> localIPs = new ArrayList<String>(); // 本机所有IP集合
		Enumeration allNetInterfaces = null;
		try {
			allNetInterfaces = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e) {
			logger.error("[" + e.getCause() + "][" + e.getMessage() + "]:"
					+ e.getStackTrace());
		}
		InetAddress ip = null;
		while (allNetInterfaces.hasMoreElements()) {
			NetworkInterface netInterface = (NetworkInterface) allNetInterfaces
					.nextElement();
			Enumeration addresses = netInterface.getInetAddresses();
			while (addresses.hasMoreElements()) {
				ip = (InetAddress) addresses.nextElement();
				if (ip != null && ip instanceof Inet4Address) {
					localIPs.add(ip.getHostAddress());
				}
			}
		}
		// retainAll keeps input order, so get(0) is the earliest matching entry.
		ips.retainAll(localIPs);
		if (!ips.isEmpty()) {
			return ips.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Adds the separator after blockId and row but not after ename, skipping null or empty parts;
	 * e.g. ("blk","3","name") gives blk, separator, 3, separator, name, while ("blk",null,"")
	 * gives blk followed by one separator.
	 */
	public static String getBindId(String blockId, String row, String ename) {
		String bindId = "";
		if (!org.apache.commons.lang.StringUtils.isEmpty(blockId)) {
			bindId = bindId + blockId + EiConstant.separator;
		}
		if (!org.apache.commons.lang.StringUtils.isEmpty(row)) {
			bindId = bindId + row + EiConstant.separator;
		}
		if (!org.apache.commons.lang.StringUtils.isEmpty(ename)) {
			bindId = bindId + ename;
		}

		return bindId;
	}
}
