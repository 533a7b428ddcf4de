/*
 * Revokes one access right, given by a resource and a type, from a role through the security
 * bridge. The role id is passed directly or built as _ROLE:type@org; getDesc looks up the role's
 * organization and names to describe the change.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;

/**
 * 收回角色身上的功能权限命令类。
 */
public class DeleteRoleAccess implements Command {
	private String role;
	private String res;
	private String type;

	public DeleteRoleAccess(String role, String res, String type) {
		this.role = role;
		this.res = res;
		this.type = type;
	}

	public DeleteRoleAccess(String org, String roleTypeLabel, String res, String type) {
		this("_ROLE:" + roleTypeLabel + "@" + org, res, type);
	}

	public void execute() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		b.revokeAccess(role, res, type);
	}

	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		// getRoleAuthzNode returns the organization label at index 0 and its display name at index
		// 1, as the next two lines read them.
		String[] roleOrg = b.getRoleAuthzNode(role);
		String orgLabel = roleOrg[0];
		String orgName = roleOrg[1];
		String roleName = b.getRoleDisplayName(role);

		StringBuffer sb = new StringBuffer("收回角色[{");
		sb.append(orgName).append("/").append(orgLabel).append("}-{");
		sb.append(roleName).append("/").append(role).append("}");
		sb.append("]的访问权限[").append(res).append("/").append(type).append("]");
		return sb.toString();
	}

	public void undo() {
	}

}
