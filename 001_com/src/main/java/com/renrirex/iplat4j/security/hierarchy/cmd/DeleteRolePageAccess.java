/*
 * Revokes a page permission from a role through the security bridge, with the role id given
 * directly or built as _ROLE:type@org. getDesc combines the role's organization label and name,
 * the role's display name and the page into a localized description.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;

/**
 * 收回角色身上的页面权限命令类。
 */
public class DeleteRolePageAccess implements Command {
	private String role;
	private String page;

	public DeleteRolePageAccess(String role, String page) {
		this.role = role;
		this.page = page;
	}

	public DeleteRolePageAccess(String org, String roleTypeLabel, String page) {
		this("_ROLE:" + roleTypeLabel + "@" + org, page);
	}

	public void execute() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		b.revokeRolePageAccess(role, page);
	}

	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		// Index 0 holds the organization label and index 1 its display name.
		String[] roleOrg = b.getRoleAuthzNode(role);
		String orgLabel = roleOrg[0];
		String orgName = roleOrg[1];
		String roleName = b.getRoleDisplayName(role);

		StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESRevokeRole","收回角色"));
		sb.append("[{").append(orgName).append("/").append(orgLabel).append("}-{");
		sb.append(roleName).append("/").append(role).append("}");
		// Appending the empty string leaves a blank first slot, so page P1 is shown as [/P1].
		sb.append("]").append(I18nMessages.getText("label.ESPermissionToPage", "页面访问权限")).append("[").append("").append("/").append(page).append("]");
		return sb.toString();
	}

	public void undo() {
	}
}
