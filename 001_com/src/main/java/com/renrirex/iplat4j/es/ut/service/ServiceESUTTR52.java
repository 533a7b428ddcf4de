/*
 * Lists as top-level tree nodes the organizations that the current login administers. getTopNodes
 * runs the ES13 query filtered by login name, then turns each row's org code into a node with the
 * security bridge's display name.
 */
package com.renrirex.iplat4j.es.ut.service;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.es.domain.ES13;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>查询有管理权组织树</p>
 */
public class ServiceESUTTR52 extends ServiceESUTTR10 {
	private String ORG_ADM = "orgAdm";
	
	public List getChildNodes(String parentLabel) {
		return null;
	}

	public List getTopNodes() {
		List ret = getOrgList();
		List orgs = new ArrayList();
		Iterator itOrgs = ret.iterator();
		try{
		while (itOrgs.hasNext()) {
			ES13 es13 = (ES13)itOrgs.next();
			// Each row must be an ES13, or the cast fails.
			orgs.add(toNode(es13.getOrgCode()));
		}
		}catch(Exception ex){throw new PlatException(ex.toString());} 
		return orgs;
	}

	protected Map toNode(String orgLabel) {
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		String name = bridge.getAuthzNodeDisplayName(orgLabel);
		
		Map map = new HashMap();
		map.put("label", orgLabel);
		map.put("text", name);
		// Fixed at "1" because every node comes from the admin-filtered query.
		map.put("admin", "1");
		return map;
	}
	
	public List getOrgList(){
		Map param = new HashMap();
		// The login name comes from the thread's user session, so results differ per caller.
		param.put(ORG_ADM, UserSession.getLoginName());
		return dao.query("ES13.query",param);
	}
}
