/*
 * Adds a user to a role through SecurityBridge.addUserToRole. The role id is either passed
 * directly or built from a role type label and an organization. getDesc resolves the role's
 * organization, the role's display name and the user's display name through the bridge. undo does
 * nothing.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;

public class CreateRoleMember implements Command {

	private String role;
	private String user;

	public CreateRoleMember(String _role, String _user) {
		this.role = _role;
		this.user = _user;
	}

	public CreateRoleMember(String org, String roleTypeLabel, String _user) {
		// For example, org "A01" with role type "ADMIN" becomes "_ROLE:ADMIN@A01".
		this(new StringBuilder("_ROLE:").append(roleTypeLabel).append("@").append(org).toString(), _user);
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.security.cmd.Command#execute()
	 */
	@Override
	public void execute() {
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		bridge.addUserToRole(role, user);
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.security.cmd.Command#getDesc()
	 */
	@Override
	public String getDesc() {
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		// The returned array must hold the organization label at index 0 and its name at index 1.
		String[] roleOrg = bridge.getRoleAuthzNode(role);
		String orgLabel = roleOrg[0];
		String orgName = roleOrg[1];
		String roleName = bridge.getRoleDisplayName(role);
		String name = bridge.getUserDisplayName(user);
		StringBuffer sb = new StringBuffer("为角色[{");
		sb.append(orgName).append("/").append(orgLabel).append("}-{");
		sb.append(roleName).append("/").append(role).append("}");
		// A missing user display name shows as "null", for example "[null/u001]".
		sb.append("]增加成员[").append(name).append("/").append(user).append("]");
		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.security.cmd.Command#undo()
	 */
	@Override
	public void undo() {

	}

	/**
	 * Returns the full role id, not a display name. getUserName likewise returns the user id.
	 */
	public String getRoleName() {
		return role;
	}

	public String getUserName() {
		return user;
	}

}
