/*
 * Menu management query: administrators, and any request whose authVisible is absent or "true",
 * get every node from queryAllNodes. Other users sending another authVisible value get
 * ServiceEDPI141's query.
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

/**
 * 菜单管理
 */
public class ServiceEDPI19 extends ServiceEDPI141 {
		
	@Override
	public EiInfo query(EiInfo inInfo) {
		String authVisible = inInfo.getString("authVisible");
		SecurityBridge securityBridge = SecurityBridgeFactory.getBridge();
		String curUser = UserSession.getLoginName();

		if (securityBridge.isSystemAdmin(curUser) ||
		    securityBridge.isProjectAdmin(curUser) ||
			(authVisible == null || authVisible.equals("true"))) {
			return queryAllNodes(inInfo);
		} else {
			return super.query(inInfo);
		}
	}
	
}
