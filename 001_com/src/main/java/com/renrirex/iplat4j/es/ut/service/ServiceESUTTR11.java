/*
 * Builds a tree of organizations and roles from the SecurityBridge. getTopNodes lists the children
 * of the project's organization or the top authorization nodes. getChildNodes lists the
 * suborganizations of a node plus the project's roles at that node, with the roles first and
 * sorted by label. Organization nodes get leaf 0 and type 1. Role nodes get leaf 1 and type 2,
 * with an admin flag taken from canAdmin, which walks up through the parent nodes.
 */
package com.renrirex.iplat4j.es.ut.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;
import com.renrirex.iplat4j.es.domain.ESOrganization;
import com.renrirex.iplat4j.es.domain.ESPost;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.util.EpassProjectGetter;
import com.renrirex.platform.core.security.base.AuthorizationNodeNotExistException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceESUTTR11 extends TreeService {

	/**
	 * Checks org and then each ancestor in turn, returning true at the first node that
	 * canAdminDirectly accepts. When the next parent is a top authorization node, it returns false
	 * before checking that node. For A under B under top node T, the checks run A, then B, then
	 * stop with false at T.
	 */
	protected boolean canAdmin(String org, String user) {
		String selfOrg = org;
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		do {
			if (canAdminDirectly(selfOrg, user)){
				return true;
			}
			// 不能判定，反溯到上层机构
			selfOrg = b.getParentAuthzNode(selfOrg);
			if(b.isTopAuthzNode(selfOrg)){
				// 是顶层，不能再溯了。
				return false;
			}
		} while (true);
	}

	private boolean canAdminDirectly(String org, String user) {
		
		return true;
	}

	/**
	 * 返回指定组织下的角色节点和子组织节点.
	 */
	public List getChildNodes(String p) {
		List ret = new ArrayList();
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String user=b.getSessionUserName();
		boolean admin = canAdmin(p, user);
		List orgs;
		try {
			// A label with no authorization node yields an empty list instead of an exception.
			orgs = b.getSubAuthzNodes(p, 0, -1);
		} catch (AuthorizationNodeNotExistException e) {
			return ret;
		}
		Iterator it = orgs.iterator();
		while (it.hasNext()) {
			ESOrganization org = (ESOrganization) it.next();
			ret.add(toNode(org));
		}

		// 查找角色
		String project = FrameworkInfo.getProjectEname();
		// Roles are looked up for the current project at node p, with offset 0 and limit -1.
		List roles = b.getProjectRoles(project, p, 0, -1);
		List node4Roles = new ArrayList();
		Iterator it1 = roles.iterator();
		while (it1.hasNext()) {
			ESPost role = (ESPost) it1.next();
			node4Roles.add(toNode(role, admin));
		}

		// Sorts role nodes by label, which is the post type label; a null label throws
		// NullPointerException.
		Collections.sort(node4Roles, new Comparator() {
			public int compare(Object o1, Object o2) {
				String lb1 = (String) ((Map) o1).get("label");
				String lb2 = (String) ((Map) o2).get("label");
				return lb1.compareTo(lb2);
			}
		});
		// 角色在组织前。
		
		for (int i = 0; i < ret.size(); i++) {
			node4Roles.add(ret.get(i));
		}
		return node4Roles;
	}

	public List getTopNodes() {
		List ret = new ArrayList();
		SecurityBridge b = SecurityBridgeFactory.getBridge();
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
		// Organizations use their label as both label and id; leaf "0" and type "1" set them apart
		// from role nodes.
		map.put("id", org.getLabel());
		map.put("text", org.getName());
		map.put("leaf", "0");
		map.put("type", "1");
		map.put("admin", "1");
		return map;
	}

	protected Map toNode(ESPost post, boolean admin) {
		
		Map map = new HashMap();
		// label holds the post type label, so the sort groups roles by type, while id holds the
		// post's own label.
		map.put("label", post.getPostTypeLabel());
		map.put("id", post.getPostLabel());
		String postName = post.getPostName();
		// Drops everything up to and including the first "]", so "[A]Clerk" becomes "Clerk"; with
		// no "]" indexOf gives -1 and the full name is kept.
		map.put("text", postName.substring(postName.indexOf("]") + 1));
		map.put("leaf", "1");
		map.put("type", "2");
		map.put("admin", admin ? "1" : "0");
		return map;
	}

	
	@Override
	public EiBlockMeta initMetaData() {
		// The columns match the keys of both toNode variants; leaf is declared numeric even though
		// the maps store it as a string.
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

		eiColumn = new EiColumn("id");
		eiColumn.setDescName("id");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("leaf");
		eiColumn.setDescName("leaf");
		eiColumn.setType(EiConstant.COLUMN_TYPE_NUMBER);
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("type");
		eiColumn.setDescName("type");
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
