/*
 * Revokes a button (element) permission from a role through the security bridge, with the role id
 * given directly or built as _ROLE:type@org. getDesc asks the bridge for the role's organization
 * label, organization name and role name.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;

/**
 * 收回角色身上的按钮权限命令类。
 */
public class DeleteRoleElemAccess implements Command {

	private String role;
	private String elem;

	public DeleteRoleElemAccess(String role, String elem) {
		this.role = role;
		this.elem = elem;
	}

	public DeleteRoleElemAccess(String org, String roleTypeLabel, String elem) {
		this("_ROLE:" + roleTypeLabel + "@" + org, elem);
	}

	public void execute() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		b.revokeRoleElemAccess(role, elem);
	}

	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String[] roleOrg = b.getRoleAuthzNode(role);
		String orgLabel = roleOrg[0];
		String orgName = roleOrg[1];
		String roleName = b.getRoleDisplayName(role);

		StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESRevokeRole", "收回角色"));
		sb.append("[{").append(orgName).append("/").append(orgLabel).append("}-{");
		sb.append(roleName).append("/").append(role).append("}");
		// The empty string before the slash leaves the first slot blank, so element E1 appears as
		// [/E1] at the end of the description.
		sb.append("]").append(I18nMessages.getText("label.ESPermissionToButton", "按钮访问权限")).append("[").append("").append("/").append(elem).append("]");
		return sb.toString();
	}

	public void undo() {
	}

}
