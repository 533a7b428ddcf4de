/*
 * Builds a flat export of role memberships for the bfms project across the top three levels of the
 * organization tree rooted at A_BGTA. getSatisfiedNodes walks the root, each child and each
 * grandchild, and for every role at that organization appends one Record per member user to the
 * shared list. The level columns tell where the role sits: both level columns are empty for the
 * root, only level one is filled for a child, and both are filled for a grandchild. Organizations
 * deeper than the grandchildren are not visited.
 */
package com.renrirex.iplat4j.security.imex.source;

import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.converter.RecordNode;
import com.renrirex.iplat4j.es.domain.ESOrganization;
import com.renrirex.iplat4j.es.domain.ESPost;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.imex.ExportNodeSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BfmsPermissionNodeSource implements ExportNodeSource {
	
	/**
	 * Rows accumulate here across the helper calls, and nothing in the class clears it, so a
	 * second getSatisfiedNodes call on the same instance returns the earlier rows again followed
	 * by a new set.
	 */
	List allReocrds = new ArrayList();
	SecurityBridge bridge = SecurityBridgeFactory.getBridge();
	
	/*
	 * 获得最顶层
	 */
	private void getTopRecords(String orgL) {
		
		// Each role contributes one row per member; the role type's display name is looked up once
		// per role, not once per user.
		List topRoles = bridge.getProjectRoles("bfms", orgL, 0, -1);
		for (int i = 0; i < topRoles.size(); i++) {
			ESPost esPost = (ESPost) topRoles.get(i);
			String roleTypeLabel = esPost.getPostTypeLabel();
			String roleTypeName = bridge.getRoleTypeDisplayName(roleTypeLabel);
			List topUsers = bridge.getRoleMembers(esPost.getPostLabel(), null, null, 0, -1);
			for (int j = 0; j < topUsers.size(); j++) {
				ESUser topUser = (ESUser) topUsers.get(j);
				allReocrds.add(toNode(orgL, "","","","",roleTypeLabel,roleTypeName,topUser.getOrgCode(),topUser.getLoginName(),topUser.getDisplayName()));
			}
		}
	}
	
	/**
	 * Builds one export row; the EHRORGCODE column comes from the user's own organization code
	 * rather than from the organization the role was read from.
	 */
	private com.renrirex.iplat4j.base.converter.Record toNode(String topOrgCode, String level1OrgCode,
			String level1OrgName, String level2OrgCode, String level2OrgName, String roleCode,
			String roleName, String ehrOrgCode, String userID, String userName) {
		
		Record node = new RecordNode();
		node.setProperty("TOPORGCODE", topOrgCode);
		node.setProperty("LEVEL1ORGCODE", level1OrgCode);
		node.setProperty("LEVEL1ORGNAME", level1OrgName);
		node.setProperty("LEVEL2ORGCODE", level2OrgCode);
		node.setProperty("LEVEL2ORGNAME", level2OrgName);
		node.setProperty("ROLECODE", roleCode);
		node.setProperty("ROLENAME", roleName);
		node.setProperty("EHRORGCODE", ehrOrgCode);
		node.setProperty("USERID", userID);
		node.setProperty("USERNAME", userName);
		return node;
	}

	private void getLevel1Records(String orgL, String orgName) {
		List level1Roles = bridge.getProjectRoles("bfms", orgL, 0, -1);
		for (int i = 0; i < level1Roles.size(); i++) {
			ESPost esPost = (ESPost) level1Roles.get(i);
			String roleTypeLabel = esPost.getPostTypeLabel();
			String roleTypeName = bridge.getRoleTypeDisplayName(roleTypeLabel);
			List topUsers = bridge.getRoleMembers(esPost.getPostLabel(), null, null, 0, -1);
			for (int j = 0; j < topUsers.size(); j++) {
				ESUser topUser = (ESUser) topUsers.get(j);
				allReocrds.add(toNode("A_BGTA", orgL, orgName, "","",roleTypeLabel,roleTypeName,topUser.getOrgCode(),topUser.getLoginName(),topUser.getDisplayName()));
			}
		}
	}
	
	private void getLevel2Records(String org1L, String org1Name, String org2L, String org2Name) {
		// Roles are read from the level-two organization, while the row also carries its level-one
		// parent.
		List level1Roles = bridge.getProjectRoles("bfms", org2L, 0, -1);
		for (int i = 0; i < level1Roles.size(); i++) {
			ESPost esPost = (ESPost) level1Roles.get(i);
			String roleTypeLabel = esPost.getPostTypeLabel();
			String roleTypeName = bridge.getRoleTypeDisplayName(roleTypeLabel);
			List topUsers = bridge.getRoleMembers(esPost.getPostLabel(), null, null, 0, -1);
			for (int j = 0; j < topUsers.size(); j++) {
				ESUser topUser = (ESUser) topUsers.get(j);
				allReocrds.add(toNode("A_BGTA", org1L, org1Name, org2L,org2Name,roleTypeLabel,roleTypeName,topUser.getOrgCode(),topUser.getLoginName(),topUser.getDisplayName()));
			}
		}
	}
	
	@Override
	public Iterator getSatisfiedNodes(Map cond) {
		// Example: if A_BGTA has child X with a role R held by users u1 and u2, two rows come out
		// with TOPORGCODE A_BGTA, LEVEL1ORGCODE X and empty level-two columns.
		String orgL = "A_BGTA";
		getTopRecords(orgL);
		
		List level1orgs = this.bridge.getSubAuthzNodes(orgL, 0, -1);
		for (int i = 0; i < level1orgs.size(); i++) {
			ESOrganization level1Org = (ESOrganization) level1orgs.get(i);
			String level1OrgL = level1Org.getLabel();
			getLevel1Records(level1OrgL,level1Org.getName());
			List level2orgs = this.bridge.getSubAuthzNodes(level1OrgL, 0, -1);
			for (int j = 0; j < level2orgs.size(); j++) {
				ESOrganization level2Org = (ESOrganization) level2orgs.get(j);
				String level2OrgL = level2Org.getLabel();
				getLevel2Records(level1OrgL,level1Org.getName(),level2OrgL,level2Org.getName());
			}
		}

		return allReocrds.iterator();
	}

}
