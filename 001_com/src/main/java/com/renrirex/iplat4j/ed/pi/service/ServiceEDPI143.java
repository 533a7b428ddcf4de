/*
 * Chooses which menus the current user sees. System and project administrators, as reported by the
 * SecurityBridge, get the unchanged query and queryAll results of ServiceEDPI141. Every other user
 * goes through queryMenuOrg. That method reads the login name and org from UserSession and builds
 * a parameter map with the project name, the "root" label and a project-prefix fragment. It then
 * runs one of two Security statements and hands the rows to a parse method that fills the returned
 * EiInfo.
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

public class ServiceEDPI143 extends ServiceEDPI141 {

	/**
	 * 当前用户组织下的菜单列表
	 */
	protected EiInfo queryMenuOrg(EiInfo inInfo) {
		String curUser = UserSession.getLoginName();
		String curOrg = (String) UserSession.getInSessionProperty("org");
		String curLocale = UserSession.getLocale();
		// A missing org session attribute becomes an empty string, so the "org" parameter passed
		// in the org branch is never null.
		if (curOrg == null) {
			curOrg = "";
		}
		String project = FrameworkInfo.getProjectEname();
		String project_prefix = SqlUtils.getModuleLikeSql(project, "node_ename");
		EiInfo outInfo = new EiInfo();
		Map params = new HashMap();
		params.put("user", curUser);
		params.put("project", project);
		params.put("root", "root");
		params.put("project_prefix", project_prefix);
		String stmt = "Security.queryMenuOrgByProject";
		// Users for whom isExceptUsersLoginByOrg is true skip org filtering: the statement
		// switches to queryMenuAuthByProject, no "org" parameter is added, and rows go to
		// parseMenu instead of parseMenuInOP.
		if (AuthorizationUtils.isExceptUsersLoginByOrg(curUser)) {
			stmt = "Security.queryMenuAuthByProject";
			List ret = dao.query(stmt, params);
			parseMenu(outInfo, ret);
		} else {
			params.put("org", curOrg);
			List ret = dao.query(stmt, params);
			parseMenuInOP(outInfo, ret);
		}
		return outInfo;
	}

	/*
	 * 系统管理员和项目管理员查询所有菜单
	 * 其他用户查询组织下的菜单
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		SecurityBridge securityBridge = SecurityBridgeFactory.getBridge();
		String curUser = UserSession.getLoginName();
		// The project-admin check runs only when the system-admin check is false; either being
		// true returns the parent's full result.
		if (securityBridge.isSystemAdmin(curUser) || 
			securityBridge.isProjectAdmin(curUser)) {
			return super.query(inInfo);
		} else {
			return queryMenuOrg(inInfo);
		}
	}
	
	/*
	 * 系统管理员和项目管理员查询所有菜单
	 * 其他用户查询组织下的菜单
	 */
	@Override
	public EiInfo queryAll(EiInfo inInfo) {
		SecurityBridge securityBridge = SecurityBridgeFactory.getBridge();
		String curUser = UserSession.getLoginName();
		// Same admin split as query, so queryAll never returns more than the org menu for
		// non-administrators.
		if (securityBridge.isSystemAdmin(curUser) || 
			securityBridge.isProjectAdmin(curUser)) {
			return super.queryAll(inInfo);
		} else {
			return queryMenuOrg(inInfo);
		}
	}
		
}
