/*
 * Wraps the security bridge for portlet resources. It builds a prefixed resource label, revokes a
 * portlet's authorizations, and checks a user's read permission, all under the TYPE_PT resource
 * type. Bridge failures are logged and never rethrown, so a failed revoke goes unnoticed and a
 * failed check returns false.
 */
package com.renrirex.iplat4j.ev.util;

import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import org.apache.log4j.Logger;

public class PortletAuthUtil {
	private final static Logger logger = Logger.getLogger(PortletAuthUtil.class);
	public final static String PREF_PORTLET_RESOURCE = "portlet_";
	public final static String APP_SYSTEM_PORTAL = "portal";
	public final static String TYPE_PORTAL = "TYPE_PT";
	public static String getPortletResourceLabel(String portletId) {
		// For example, portlet id 12 gives the label portlet_12.
		return PREF_PORTLET_RESOURCE+portletId;
	}
	/**
	 * 删除portaleid对应的权限信息
	 * @param portletId
	 */
	public static void deletePortletResource(String portletId) {
		try {
			SecurityBridge bridge = SecurityBridgeFactory.getBridge();
			bridge.revokeResourceAuth(portletId,TYPE_PORTAL);
		} catch (Exception e) {
			logger.error(e);
		}
	}
	/**
	 * 判断用户是否有portaleid对应的数据查询权限, 有权限返回true, 否则返回false
	 * 
	 * @param portletId
	 * @param userId
	 * @return
	 */
	public static boolean canReadPortletResource(String portletId,String userId) {
		try {
			SecurityBridge bridge = SecurityBridgeFactory.getBridge();
			return bridge.hasPermission(userId,portletId,TYPE_PORTAL,"OPT_ES00");
		} catch (Exception e) {
			logger.error(e);
		}
		return false;
	}
}
