/*
 * Supplies organization tree nodes from the SecurityBridge. getTopNodes starts from the project's
 * organization or, when none is configured, from the top authorization nodes. getChildNodes lists
 * the organizations under a given label. Each ESOrganization becomes a map with label, text and
 * admin keys, matching the three columns declared in initMetaData. getParentNode climbs one level
 * and returns null for an empty label, for the project name, or when the parent equals the project
 * name.
 */
package com.renrirex.iplat4j.es.ut.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;
import com.renrirex.iplat4j.es.domain.ESOrganization;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.util.EpassProjectGetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceESUTTR10 extends TreeService {
	/**
	 * 返回指定组织下的子组织节点.
	 */
	public List getChildNodes(String p) {
		List ret = new ArrayList();
		SecurityBridge b = SecurityBridgeFactory.getBridge();

		// Each element returned here must be an ESOrganization; any other type throws
		// ClassCastException.
		List orgs = b.getSubAuthzNodes(p, 0, -1);
		Iterator it = orgs.iterator();
		while (it.hasNext()) {
			ESOrganization org = (ESOrganization) it.next();
			ret.add(toNode(org));
		}

		return ret;
	}

	public List getTopNodes() {
		List ret = new ArrayList();
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		// With a configured project organization, the top level is that organization's children
		// rather than the organization itself.
		String root = EpassProjectGetter.getProjectOrganization();
		List orgs = null;
		if (root == null) {
			orgs = b.getTopAuthzNodes(0, -1);
		} else {
			orgs = b.getSubAuthzNodes(root, 0, -1);
		}
		Iterator it = orgs.iterator();
		while (it.hasNext()) {
			ESOrganization org = (ESOrganization) it.next();
			ret.add(toNode(org));
		}
		return ret;
	}

	protected Map toNode(ESOrganization org) {
		Map map = new HashMap();
		map.put("label", org.getLabel());
		map.put("text", org.getName());
		// Every organization node is marked admin "1".
		map.put("admin", "1");
		return map;
	}

	
	public Object getParentNode(String p) {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String label="";
		String displayname="";
		if (p == null || "".equals(p)){
			return null;
		}else  if(FrameworkInfo.getProjectEname().equals(p)){
			return null;
		}else{
			label=b.getParentAuthzNode(p);
			try {
				// If the display name lookup fails, the stack trace is printed and text stays the
				// empty string.
				displayname=b.getAuthzNodeDisplayName(label);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns null instead of a node when the parent is the project name.
			if(FrameworkInfo.getProjectEname().equals(label)){
				return null;
			}
			Map map = new HashMap();
			map.put("label", label);
			map.put("text", displayname);
			map.put("admin","1");
			return map;	
		}
	}	

	
	
	@Override
	public EiBlockMeta initMetaData() {
		// Declares label, text and admin as non-null, non-key columns, the same keys that toNode
		// and getParentNode put in each map.
		EiBlockMeta eiMetadata = new EiBlockMeta();

		EiColumn eiColumn = new EiColumn("label");
		eiColumn.setDescName("label");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("text");
		eiColumn.setDescName("text");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("admin");
		eiColumn.setDescName("admin");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		
		return eiMetadata;
	}
}
