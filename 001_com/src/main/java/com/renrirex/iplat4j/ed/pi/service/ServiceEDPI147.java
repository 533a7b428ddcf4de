/*
 * Filters the menu by tenant organization id. Non-administrators get rows through queryMenuOrg
 * with strict filtering, or always-show filtering when AuthorizationUtils excepts them from
 * organization login. Administrators take the inherited paths.
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.base.utils.SqlUtils;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.util.AuthorizationUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多租户授权机构菜单过滤菜单
 *
 */
public class ServiceEDPI147 extends ServiceEDPI141 {
	
	protected EiInfo queryMenuOrg(EiInfo inInfo) {
		String curUser = UserSession.getLoginName();
		// Session property iplat.tenantOrgId is read first, then org, then an empty string, so the
		// org parameter is never null.
		String curOrg = (String) UserSession.getInSessionProperty("iplat.tenantOrgId");
		if (curOrg ==null) {
			curOrg = (String) UserSession.getInSessionProperty("org");
		}
		if (curOrg ==null) {
			curOrg="";
		}
		String project = FrameworkInfo.getProjectEname();
		String project_prefix = SqlUtils.getModuleLikeSql(project, "node_ename");
		EiInfo outInfo = new EiInfo();
		Map params = new HashMap();
		params.put("user", curUser);		
		params.put("project", project);
		params.put("root", "root");
		params.put("project_prefix", project_prefix);
		String stmt = "Security.queryTenantMenuOrgByProjectRecursion";
		// Excepted users get the per-project authorization statement without the org parameter,
		// and their rows keep pages that need no authorization. All other users get the recursive
		// tenant statement with the org parameter and strict filtering.
		if(AuthorizationUtils.isExceptUsersLoginByOrg(curUser)){
			stmt = "Security.queryMenuAuthByProject";
			List ret = dao.query(stmt,params);
			parseMenu(outInfo,ret);
		}else{
			params.put("org", curOrg);
			List ret = dao.query(stmt,params);
			parseMenuInOP(outInfo,ret);
		}
		return outInfo;
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		SecurityBridge securityBridge = SecurityBridgeFactory.getBridge();
		String curUser = UserSession.getLoginName();
		if(securityBridge.isSystemAdmin(curUser) || securityBridge.isProjectAdmin(curUser)){
			return super.query(inInfo);
		}else{
			return queryMenuOrg(inInfo);
		}
	}
	
	@Override
	public EiInfo queryAll(EiInfo inInfo) {
		SecurityBridge securityBridge = SecurityBridgeFactory.getBridge();
		String curUser = UserSession.getLoginName();
		if(securityBridge.isSystemAdmin(curUser) || securityBridge.isProjectAdmin(curUser)){
			// super.queryAll calls query again through dispatch, which lands in this class's query
			// and then ServiceEDPI141.query. An administrator therefore ends at
			// ServiceEDPI12.queryAll either way.
			return super.queryAll(inInfo);
		}else{
			return queryMenuOrg(inInfo);
		}
	}
	
}
