/*
 * Overrides the menu-permission query to fetch rows for the logged-in user within the current
 * project, passing the fixed root name "root". It then hands those rows to the inherited
 * parseMenu, which fills a fresh EiInfo.
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDPI142BFMS extends ServiceEDPI141 {
	@Override
	protected EiInfo queryMenuAuth(EiInfo inInfo) {
		System.out.println("EDPI142: queryMenuAuth-----");
		String curUser = UserSession.getLoginName();
		String project = FrameworkInfo.getProjectEname();
		Map params = new HashMap();
		params.put("user", curUser);
		params.put("project", project);
		params.put("root", "root");
		String stmt = "Security.queryMenuAuthByProject";
		List tempList = dao.query(stmt, params,0,-999999);
		EiInfo outInfo = new EiInfo();
		parseMenu(outInfo, tempList);
		return outInfo;
	}
}
