/*
 * Revokes a group's access to a page through the security bridge. It passes the group code as the
 * role argument of revokeRolePageAccess. execute wraps the call in a diagnostic job keyed by page
 * then group, closed as success or as error with the root-cause message. getDesc builds a readable
 * summary and looks up the group's display name at call time.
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

public class RevokeGroupPageAccess implements Command {

	private String group;
	private String page;

	public RevokeGroupPageAccess(String group, String page) {
		this.group = group;
		this.page = page;
	}

	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		try {
			// The page-then-group argument order is repeated in both calls of the finally block,
			// so the job opens and closes with the same keys.
			log = Diagnostics.start(DiagnosticJobType._1101_FORM_REVOKE, UserSession.getLoginName(), this.page, this.group);

			SecurityBridge b = SecurityBridgeFactory.getBridge();
			b.revokeRolePageAccess(this.group, this.page);
		} catch (RuntimeException re) {
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			if (errorMsg == null)
				Diagnostics.end(log, null, UserSession.getLoginName(), this.page, this.group);
			else
				Diagnostics.error(log, errorMsg, UserSession.getLoginName(), this.page, this.group);
		}
	}

	/**
	 * Example: group "G1" with display name "Admins" and page "P1" gives the revoke-group label,
	 * "[Admins/G1]", the page-permission label and "[/P1]"; the page part has nothing before its
	 * slash.
	 */
	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String roleName = b.getRoleDisplayName(this.group);
		StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESRevokeGroup", "收回群组"));
		sb.append("[").append(roleName).append("/").append(this.group);
		sb.append("]").append(I18nMessages.getText("label.ESPermissionToPage", "页面访问权限")).append("[").append("").append("/").append(this.page).append("]");

		return sb.toString();
	}

	public void undo() {
	}

	/**
	 * Returns the group code exactly as given to the constructor.
	 */
	public String getGroupName() {
		return this.group;
	}

	public String getPageName() {
		return this.page;
	}
}
