/*
 * Revokes a role's access to a page element through the security bridge. execute wraps the call in
 * a diagnostic job keyed by element then role, and closes it as success or as error with the
 * root-cause message. getDesc looks up the role's organization and display name at call time and
 * builds a summary naming the organization, the role and the element.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.util.ExceptionUtil;

public class RevokeRoleElemAccess implements Command {

	private String role;
	private String elem;

	public RevokeRoleElemAccess(String role, String elem) {
		this.role = role;
		this.elem = elem;
	}

	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		try {
			// The element-then-role argument order is repeated in both calls of the finally block,
			// so the job opens and closes with the same keys.
			log = Diagnostics.start(DiagnosticJobType._1103_BUTTON_REVOKE, UserSession.getLoginName(), this.elem, this.role);

			SecurityBridge b = SecurityBridgeFactory.getBridge();
			b.revokeRoleElemAccess(this.role, this.elem);
		} catch (RuntimeException re) {
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			if (errorMsg == null)
				Diagnostics.end(log, null, UserSession.getLoginName(), this.elem, this.role);
			else
				Diagnostics.error(log, errorMsg, UserSession.getLoginName(), this.elem, this.role);
		}
	}

	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();

		// The organization comes back as an array with the label at index 0 and the name at index
		// 1; the code requires at least two entries.
		String[] roleOrg = b.getRoleAuthzNode(this.role);
		String orgLabel = roleOrg[0];
		String orgName = roleOrg[1];

		String roleName = b.getRoleDisplayName(this.role);
		// Example: role "R1" named "Operator" in organization "O1" named "Plant", with element
		// "btnSave", gives the revoke-role label, "[{Plant/O1}-{Operator/R1}]", the
		// button-permission label and "[/btnSave]".
		StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESRevokeRole", "收回角色"));
		sb.append("[{").append(orgName).append("/").append(orgLabel).append("}-{");
		sb.append(roleName).append("/").append(this.role).append("}");
		sb.append("]").append(I18nMessages.getText("label.ESPermissionToButton", "按钮访问权限")).append("[").append("").append("/").append(this.elem).append("]");

		return sb.toString();
	}

	public void undo() {
	}

	/**
	 * Returns the role code exactly as given to the constructor.
	 */
	public String getRoleName() {
		return this.role;
	}

	public String getElemName() {
		return this.elem;
	}
}
