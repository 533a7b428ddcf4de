/*
 * Grants a role access to a page through SecurityBridge.grantRolePageAccess. The role id is either
 * passed directly or built from a role type label and an organization. getDesc resolves the role's
 * organization and display name and uses localized labels with Chinese fallbacks. undo does
 * nothing.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;

public class CreateRolePageAccess implements Command {

	private String role;
	private String page;

	public CreateRolePageAccess(String _role, String _page) {
		this.role = _role;
		this.page = _page;
	}

	public CreateRolePageAccess(String org, String roleTypeLabel, String _page) {
		// For example, org "A01" with role type "ADMIN" becomes "_ROLE:ADMIN@A01".
		this(new StringBuilder("_ROLE:").append(roleTypeLabel).append("@").append(org).toString(), _page);
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.security.cmd.Command#execute()
	 */
	@Override
	public void execute() {
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		bridge.grantRolePageAccess(role, page);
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
		StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESGrantRole","授予角色"));
		sb.append("[{").append(orgName).append("/").append(orgLabel).append("}-{");
		sb.append(roleName).append("/").append(role).append("}");
		sb.append("]").append(I18nMessages.getText("label.ESPermissionToPage","页面访问权限")).append("[");
		// An empty string comes before the slash, so the page part always reads like "[/PAGE1]".
		sb.append("").append("/").append(page).append("]");
		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.security.cmd.Command#undo()
	 */
	@Override
	public void undo() {

	}

}
