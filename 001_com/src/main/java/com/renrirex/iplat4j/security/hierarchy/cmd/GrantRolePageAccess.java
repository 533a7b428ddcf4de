/*
 * Wraps one grant of page access to a role as a Command. execute calls the bridge's
 * grantRolePageAccess under a _1100_FORM_GRANT diagnostic job, closed in the finally block with
 * end on success, or with error and the root-cause message when a RuntimeException is rethrown.
 * getDesc builds a description from the role's node and display name, using I18nMessages.getText
 * for its fixed wording.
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

public class GrantRolePageAccess implements Command {

	private String role;
	private String page;

	public GrantRolePageAccess(String role, String page) {
		this.role = role;
		this.page = page;
	}

	@Override
	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		try {
			// The diagnostic arguments are the login name, page and role; end and error repeat
			// them in the same order so the job records match.
			log = Diagnostics.start(DiagnosticJobType._1100_FORM_GRANT, UserSession.getLoginName(), page, role);
			SecurityBridge b = SecurityBridgeFactory.getBridge();
			b.grantRolePageAccess(role, page);
		} catch (RuntimeException re) {
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			if (errorMsg == null) {
				Diagnostics.end(log, null, UserSession.getLoginName(), page, role);
			} else {
				Diagnostics.error(log, errorMsg, UserSession.getLoginName(), page, role);
			}
		}
	}

	@Override
	public void undo() {
	}

	@Override
	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		// Index 0 is read as the node label and index 1 as its name, so the bridge must return at
		// least two entries.
		String[] roleOrg = b.getRoleAuthzNode(role);
		String orgLabel = roleOrg[0];
		String orgName = roleOrg[1];
		String roleName = b.getRoleDisplayName(role);
		StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESGrantRole", "授予角色"));
		sb.append("[").append("{").append(orgName).append("/").append(orgLabel).append("}-{");
		sb.append(roleName).append("/").append(role).append("}");
		// The segment before the slash is always empty. With label L, name N, display D, role R,
		// page G and default labels, the result is 授予角色[{N/L}-{D/R}]页面访问权限[/G].
		sb.append("]").append(I18nMessages.getText("label.ESPermissionToPage", "页面访问权限")).append("[")
				.append("").append("/").append(page).append("]");
		return sb.toString();
	}

	public String getRoleName() {
		return role;
	}

	public String getPageName() {
		return page;
	}

}
