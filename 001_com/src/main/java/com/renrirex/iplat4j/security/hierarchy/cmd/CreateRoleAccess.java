/*
 * Grants a role access to a resource for a given access type through SecurityBridge.grantAccess.
 * The role id is either passed directly or built from a role type label and an organization.
 * getDesc resolves the role's organization and display name through the bridge, and undo does
 * nothing.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;

public class CreateRoleAccess implements Command {

	private String role;
	private String res;
	private String type;

	public CreateRoleAccess(String role, String res, String type) {
		this.role = role;
		this.res = res;
		this.type = type;
	}

	public CreateRoleAccess(String org, String roleTypeLabal, String res, String type) {
		// For example, org "A01" with role type "ADMIN" becomes "_ROLE:ADMIN@A01".
		this(new StringBuilder("_ROLE:").append(roleTypeLabal).append("@").append(org).toString(), res, type);
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.security.cmd.Command#execute()
	 */
	@Override
	public void execute() {
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		bridge.grantAccess(role, res, type);
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.security.cmd.Command#getDesc()
	 */
	@Override
	public String getDesc() {
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		// The returned array must hold the organization label at index 0 and its name at index 1.
		// A shorter array makes the next lines throw.
		String[] roleOrg = bridge.getRoleAuthzNode(role);
		String orgLabel = roleOrg[0];
		String orgName = roleOrg[1];
		String roleName = bridge.getRoleDisplayName(role);
		StringBuffer sb = new StringBuffer("授予角色[{");
		sb.append(orgName).append("/").append(orgLabel).append("}-{");
		sb.append(roleName).append("/").append(role).append("}");
		// The resource and access type are shown as codes, for example "[PAGE1/R]".
		sb.append("]访问权限[").append(res).append("/").append(type).append("]");
		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.security.cmd.Command#undo()
	 */
	@Override
	public void undo() {

	}

}
