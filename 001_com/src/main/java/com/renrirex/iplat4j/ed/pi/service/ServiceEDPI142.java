/*
 * Narrows the non-administrator menu query to one subtree: the request's "node" value picks the
 * branch, and the returned rows go through the always-show filtering of parseMenu.
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.QueryMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDPI142 extends ServiceEDPI141 {

	@Override
	protected EiInfo queryMenuAuth(EiInfo inInfo) {
		QueryMap queryInfo = QueryMap.getQueryMap(inInfo);
		String p = (String) queryInfo.get("node");
		String curUser = UserSession.getLoginName();
		String project = FrameworkInfo.getProjectEname();
		Map params = new HashMap();
		params.put("user", curUser);
		// A missing node or "$" means the top level, so the project name and "root" are passed.
		// Any other node value is passed as both project and root.
		if (p == null || "$".equals(p)) {
			params.put("project", project);
			params.put("root", "root");
		} else {
			params.put("project", p);
			params.put("root", p);
		}
		String stmt = "Security.queryMenuAuthByProject";
		List ret = dao.query(stmt,params,0,-999999);
		EiInfo outInfo = new EiInfo();
		parseMenu(outInfo,ret);
		return outInfo;
	}
}
