/*
 * Limits the menu query to the current user's role unless the user is an administrator. For system
 * or project administrators, query and queryAll defer to ServiceEDPI142. Everyone else goes to
 * queryMenuRole. That method builds user, role, project, root and project-prefix parameters and
 * runs Security.queryMenuRoleByProject. It parses the rows with parseMenuInOP into a new EiInfo.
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

public class ServiceEDPI144 extends ServiceEDPI142 {

	/**
	 * 当前用户角色下的菜单列表
	 */
	protected EiInfo queryMenuRole(EiInfo inInfo) {
		String curUser = UserSession.getLoginName();
		String curRole = (String) UserSession.getInSessionProperty("role");
		// A missing role session attribute becomes an empty string, so the "role" parameter is
		// never null.
		if (curRole == null) {
			curRole = "";
		}
		String project = FrameworkInfo.getProjectEname();
		String project_prefix = SqlUtils.getModuleLikeSql(project, "node_ename");
		EiInfo outInfo = new EiInfo();
		Map params = new HashMap();
		params.put("user", curUser);
		params.put("role", curRole);
		params.put("project", project);
		params.put("root", "root");
		params.put("project_prefix", project_prefix);
		// There is one statement for all non-admin users; no user is exempted from role filtering
		// here.
		String stmt = "Security.queryMenuRoleByProject";
		List ret = dao.query(stmt, params);
		parseMenuInOP(outInfo, ret);
		return outInfo;
	}

	/*
	 * 系统管理员和项目管理员查询所有菜单
	 * 其他用户查询角色下的菜单
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		SecurityBridge securityBridge = SecurityBridgeFactory.getBridge();
		String curUser = UserSession.getLoginName();
		// The project-admin check runs only if the system-admin check fails.
		if (securityBridge.isSystemAdmin(curUser) ||
			securityBridge.isProjectAdmin(curUser)) {
			return super.query(inInfo);
		} else {
			return queryMenuRole(inInfo);
		}
	}
	
	/*
	 * 系统管理员和项目管理员查询所有菜单
	 * 其他用户查询角色下的菜单
	 */
	@Override
	public EiInfo queryAll(EiInfo inInfo) {
		SecurityBridge securityBridge = SecurityBridgeFactory.getBridge();
		String curUser = UserSession.getLoginName();
		if (securityBridge.isSystemAdmin(curUser) ||
			securityBridge.isProjectAdmin(curUser)) {
			return super.queryAll(inInfo);
		} else {
			return queryMenuRole(inInfo);
		}
	}
	
}
