/*
 * Feeds an organization and post tree filtered by what the session user may see. getTopNodes and
 * getChildNodes keep an organization only when the user is a project admin, a system admin, or
 * passes canAdmin for it. getChildNodes keeps a post only for such admins or for members of that
 * post. Organization labels are bare keys, so an organization's label comes back unchanged as p
 * when it is expanded. Post nodes are leaves.
 */
package com.renrirex.iplat4j.es.ut.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;
import com.renrirex.iplat4j.es.domain.ESOrganization;
import com.renrirex.iplat4j.es.domain.ESPost;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.util.EpassProjectGetter;
import com.renrirex.platform.core.security.authorizationtree.IAuthorizationTreeManager;
import com.renrirex.platform.core.security.base.AuthorizationNodeNotExistException;
import com.renrirex.platform.core.security.base.SecurityFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 数据权限菜单列表树形显示
 */
public class ServiceESUTTR28 extends TreeService {
	/**
	 * True when any post the user holds in the current project sits on org itself, or when the
	 * authorization tree's recursive sub-node check passes for (org, that post's organization). A
	 * user with no posts gets false.
	 */
	protected boolean canAdmin(String org, String user) {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		IAuthorizationTreeManager atm = SecurityFactory.getInstance()
				.getAuthorizationTreeManager();
		List<ESPost> roles = b.getUserRoles(user, FrameworkInfo
				.getProjectEname());
		for (int i = 0; i < roles.size(); i++) {
			ESPost role = roles.get(i);
			if (role.getOrgLabel().equals(org)
					|| atm
							.isRecursiveSubAuthorizationNode(org, role
									.getOrgLabel())) {
				return true;
			}
		}
		return false;
	}

	public List getChildNodes(String p) {
		List<Map> ret = new ArrayList<Map>();
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String user = UserSession.getLoginName();
		List<ESOrganization> orgs;
		try {
			// 查询当前机构直接下属机构
			orgs = b.getSubAuthzNodes(p, 0, -1);
		} catch (AuthorizationNodeNotExistException e) {
			// An unknown organization yields an empty list, and no posts are looked up.
			return ret;
		}
		for (Iterator it = orgs.iterator(); it.hasNext();) {
			ESOrganization org = (ESOrganization) it.next();
			// The admin checks are re-evaluated for each organization; canAdmin runs only when
			// both are false.
			if (b.isProjectAdmin(user) || b.isSystemAdmin(user) || canAdmin(org.getLabel(), user)) {
				ret.add(toNode(org));
			}
		}
		String project = FrameworkInfo.getProjectEname();
		List<ESPost> roles = b.getProjectRoles(project, p, 0, -1);
		List<Map> node4Roles = new ArrayList<Map>();
		for (Iterator it = roles.iterator(); it.hasNext();) {
			ESPost role = (ESPost) it.next();
			if (b.isProjectAdmin(user) || b.isSystemAdmin(user)
					|| b.isRoleMember(role.getPostLabel(), user)) {
				// Every listed post is flagged admin "1", since only posts that passed the check
				// above reach this line.
				node4Roles.add(toNode(role, true));
			}

		}
		// node4Roles是岗位列表，按节点名称排序
		Collections.sort(node4Roles, new Comparator() {
			// Post node labels here are post type labels, so posts sort by type label in
			// case-sensitive String order.
			public int compare(Object o1, Object o2) {
				Map map1 = (Map) o1;
				Map map2 = (Map) o2;
				String lb1 = (String) map1.get("label");
				String lb2 = (String) map2.get("label");
				return lb1.compareTo(lb2);
			}
		});

		// Visible sub-organizations follow the sorted posts, in bridge order.
		for (int i = 0; i < ret.size(); i++) {
			node4Roles.add(ret.get(i));
		}
		return node4Roles;
	}

	public List getTopNodes() {
		List<Map> ret = new ArrayList<Map>();
		String user = UserSession.getLoginName(); 
		SecurityBridge b = SecurityBridgeFactory.getBridge();

		// 根据Epass集成，获取登录项目的所属机构
		String root = EpassProjectGetter.getProjectOrganization();
		// 未经过Epass集成
		List<ESOrganization> orgs = null;
		// Without an Epass project organization, the roots are the bridge's top nodes; otherwise
		// they are the children of that organization. Each root still has to pass the same
		// visibility check.
		if (root == null) {
			// 直接从 IAuthorizationManager 中返回TopNodes
			orgs = b.getTopAuthzNodes(0, -1);
		} else {
			// 经过Epass集成时，通过Epass得到的登录项目所属机构，获取该机构的子机构
			orgs = b.getSubAuthzNodes(root, 0, -1);
		}
		for (Iterator it = orgs.iterator(); it.hasNext();) {
			ESOrganization org = (ESOrganization) it.next();
			if (b.isProjectAdmin(user) || b.isSystemAdmin(user) || canAdmin(org.getLabel(), user)) {
				ret.add(toNode(org));
			}
		}
		return ret;
	}

	protected Map toNode(ESOrganization org) {
		Map map = new HashMap();
		// The label is the bare organization label with no type suffix, which is the form
		// getChildNodes expects in p.
		map.put("label", org.getLabel());
		map.put("id", org.getLabel());
		map.put("text", org.getName());
		map.put("leaf", "0");
		map.put("type", "1");
		map.put("admin", "1");
		return map;
	}

	protected Map toNode(ESPost post, boolean admin) {
		Map map = new HashMap();
		// Here the label holds the post type label and id holds the post label; leaf "1" marks
		// posts as not expandable.
		map.put("label", post.getPostTypeLabel());
		map.put("id", post.getPostLabel());
		String postName = post.getPostName();
		// Drops everything up to the first ']': "[HR]Clerk" becomes "Clerk", and a name without
		// ']' is kept whole.
		map.put("text", postName.substring(postName.indexOf("]") + 1));
		map.put("leaf", "1");
		map.put("type", "2");
		map.put("admin", admin ? "1" : "0");
		return map;
	}

	@Override
	public EiBlockMeta initMetaData() {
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
