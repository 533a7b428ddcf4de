/*
 * Overrides child loading to fetch the current user's menu rows by project through
 * "Security.queryMenuAuthByProject", then reuses the inherited tree conversion.
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ef.ui.ztree.ZTreeNode;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDPI152 extends ServiceEDPI151 {

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public List<Map> getChildNodes(Map ztreeNode) {
		SecurityBridgeFactory.getBridge();
  		String curUser = UserSession.getLoginName();
  		String project = FrameworkInfo.getProjectEname();
		String p = (String) ztreeNode.get(ZTreeNode.name);

		String stmt = "";
		List ret;

		Map params = new HashMap();
		params.put("user", curUser);
		// A missing name or "$" queries the current project from its "root" node; any other name
		// is used as both the project and the root.
		if (null == p || "$".equals(p)) {
			params.put("project", project);
			params.put("root", "root");
		} else {
			params.put("project", p);
			params.put("root", p);
		}
		stmt = "Security.queryMenuAuthByProject";
		ret = dao.query(stmt, params, 0, -999999);

		// p, not the "root" parameter, is passed as the root label: a null p becomes "root" inside
		// iTree2zTree, while "$" is kept as is.
		return this.iTree2zTree(ret, p);
	}

}
