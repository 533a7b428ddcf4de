/*
 * Revokes a role's access to a page through the security bridge. execute wraps the call in a
 * diagnostic job keyed by page then role, and closes it as success or as error with the root-cause
 * message. getDesc looks up the role's organization and display name at call time and builds a
 * summary naming the organization, the role and the page.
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

public class RevokeRolePageAccess implements Command {
	private String role;
	private String page;

	public RevokeRolePageAccess(String role, String page) {
		this.role = role;
		this.page = page;
	}

	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		try {
			// The page-then-role argument order is repeated in both calls of the finally block, so
			// the job opens and closes with the same keys.
			log = Diagnostics.start(DiagnosticJobType._1101_FORM_REVOKE, UserSession.getLoginName(), this.page, this.role);

			SecurityBridge b = SecurityBridgeFactory.getBridge();
			b.revokeRolePageAccess(this.role, this.page);
		} catch (RuntimeException re) {
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			if (errorMsg == null)
				Diagnostics.end(log, null, UserSession.getLoginName(), this.page, this.role);
			else
				Diagnostics.error(log, errorMsg, UserSession.getLoginName(), this.page, this.role);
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
		// Example: role "R1" named "Operator" in organization "O1" named "Plant", with page "P1",
		// gives the revoke-role label, "[{Plant/O1}-{Operator/R1}]", the page-permission label and
		// "[/P1]".
		StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESRevokeRole", "收回角色"));
		sb.append("[{").append(orgName).append("/").append(orgLabel).append("}-{");
		sb.append(roleName).append("/").append(this.role).append("}");
		sb.append("]").append(I18nMessages.getText("label.ESPermissionToPage", "页面访问权限")).append("[").append("").append("/").append(this.page).append("]");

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

	public String getPageName() {
		return this.page;
	}
}
