/*
 * Imports role members. The security bridge derives the role name from the ORGANIZATION and POST
 * columns, and each user in the comma-separated USER column is added to that role with
 * AddRoleMember. A missing role is created when the post is an existing role type and the
 * organization an existing authorization node. When creation is turned off through
 * setRoleCreationEnabled, a missing role throws IllegalStateException instead.
 */
package com.renrirex.iplat4j.security.imex.handler;

import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.AddRoleMember;
import com.renrirex.iplat4j.util.StringUtils;

public class EpassRoleMemberHandler implements ObjectHandler {
	public static final String PROP_ORG = "ORGANIZATION";
	public static final String PROP_ORG_NAME = "ORGANIZATION_NAME";
	public static final String PROP_POST = "POST";
	public static final String PROP_POST_NAME = "POST_NAME";
	public static final String PROP_USER = "USER";
	
	/**
	 * Defaults to true, so missing roles are created unless the setter switches this off.
	 */
	private boolean roleCreationEnabled = true;

	@Override
	public boolean handle(Object target) {
		Record node = (Record) target;

		String orgLabel = node.getProperty(PROP_ORG);
		String postLabel = node.getProperty(PROP_POST);
		String users = node.getProperty(PROP_USER);
		
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		
		String role = bridge.getRoleName(orgLabel, postLabel);
		// All role checks and creation happen before any member is added, so a failed check adds
		// no users from this row.
		if (!bridge.isRoleExists(role)) {
			if (roleCreationEnabled) {
				if (!bridge.isRoleTypeExists(postLabel)) {
					String error = "角色类型[" + postLabel + "]不存在";
					throw new IllegalStateException(error);
				}

				if (!bridge.isAuthzNodeExists(orgLabel)) throw new IllegalStateException(
						"未发现组织机构:" + orgLabel);

				bridge.createRole(orgLabel, postLabel);
			}
			else {
				String error = "角色[" + orgLabel + ":" + postLabel + "]"
						+ "不存在";
				throw new IllegalStateException(error);
			}
		}
		// Ids are trimmed and blank entries skipped: " u1, ,u2" adds u1 and u2 only.
		String[] userIds = users.split(",");
		for (int i = 0; i < userIds.length; i++) {
			String userId = userIds[i].trim();
			if (StringUtils.hasContent(userId)) {
				AddRoleMember cmd=new AddRoleMember(role,userId);
				CommandInvoker.invoke(cmd);
			}
		}

		return false;
	}

	public String getDesc() {
		return "角色用户导入";
	}

	public void setRoleCreationEnabled(boolean roleCreationEnabled) {
		this.roleCreationEnabled = roleCreationEnabled;
	}

}
