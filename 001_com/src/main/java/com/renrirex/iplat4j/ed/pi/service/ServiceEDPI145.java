/*
 * Builds the menu in operations mode. Non-administrators get rows chosen by their session account
 * through queryMenuAccount, filtered in the strict parseMenuInOP mode. Administrators take the
 * inherited path.
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.base.utils.SqlUtils;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运维模式
 *
 */
public class ServiceEDPI145 extends ServiceEDPI141 {
	
	protected EiInfo queryMenuAccount(EiInfo inInfo) {
		String curUser = UserSession.getLoginName();
		String curAccount = (String) UserSession.getInSessionProperty("account");
		UserSession.getLocale();
		// A missing account is sent to the statement as an empty string rather than null.
		if (curAccount ==null) {
			curAccount="";
		}
		String project = FrameworkInfo.getProjectEname();
		// project_prefix is whatever SqlUtils.getModuleLikeSql returns for the project over column
		// node_ename, and it is passed to the statement unchanged.
		String project_prefix = SqlUtils.getModuleLikeSql(project, "node_ename");
		EiInfo outInfo = new EiInfo();
		Map params = new HashMap();
		params.put("user", curUser);		
		params.put("project", project);
		params.put("root", "root");
		params.put("project_prefix", project_prefix);
		String stmt = "Security.queryMenuAccountByProject";
		params.put("account", curAccount);
		List ret = dao.query(stmt,params);
		parseMenuInOP(outInfo,ret);
		return outInfo;
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		SecurityBridge securityBridge = SecurityBridgeFactory.getBridge();
		String curUser = UserSession.getLoginName();
		if(securityBridge.isSystemAdmin(curUser) || securityBridge.isProjectAdmin(curUser)){
			return super.query(inInfo);
		}else{
			return queryMenuAccount(inInfo);
		}
	}
	
	@Override
	public EiInfo queryAll(EiInfo inInfo) {
		SecurityBridge securityBridge = SecurityBridgeFactory.getBridge();
		String curUser = UserSession.getLoginName();
		if(securityBridge.isSystemAdmin(curUser) || securityBridge.isProjectAdmin(curUser)){
			// For administrators, ServiceEDPI141.queryAll dispatches back to this class's query,
			// which calls ServiceEDPI141.query and so ServiceEDPI12.queryAll. Both entry points
			// therefore end at the same place.
			return super.queryAll(inInfo);
		}else{
			return queryMenuAccount(inInfo);
		}
	}
	
}
