/*
 * Grants page access to a role type, as a Command. execute calls the bridge's
 * grantRoleTypePageAccess inside a _1100_FORM_GRANT diagnostic job. The finally block ends the job
 * on success, or records an error with the root-cause message before the RuntimeException
 * propagates. getDesc turns the role type into its display name for the text.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.util.ExceptionUtil;

public class GrantRoleTypePageAccess implements Command {

	private String roleType;
	private String page;

	public GrantRoleTypePageAccess(String roleType, String page) {
		this.roleType = roleType;
		this.page = page;
	}

	@Override
	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		try {
			// log stays null if Diagnostics.start throws, and that null is what the error branch
			// receives.
			log = Diagnostics.start(DiagnosticJobType._1100_FORM_GRANT, UserSession.getLoginName(), page, roleType);
			SecurityBridge b = SecurityBridgeFactory.getBridge();
			b.grantRoleTypePageAccess(roleType, page);
		} catch (RuntimeException re) {
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			// errorMsg is assigned only in the catch block, so it is the sole switch between end
			// and error.
			if (errorMsg == null) {
				Diagnostics.end(log, null, UserSession.getLoginName(), page, roleType);
			} else {
				Diagnostics.error(log, errorMsg, UserSession.getLoginName(), page, roleType);
			}
		}
	}

	@Override
	public void undo() {
	}

	@Override
	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		// With display name D, role type RT and page G, the result is 授予角色类型[D/RT]页面访问权限[/G],
		// because the part before the slash is empty.
		String roleTypeName = b.getRoleTypeDisplayName(roleType);
		StringBuffer sb = new StringBuffer("授予角色类型[");
		sb.append(roleTypeName).append("/").append(roleType);
		sb.append("]页面访问权限[").append("").append("/").append(page).append("]");
		return sb.toString();
	}

	public String getRoleTypeName() {
		return roleType;
	}

	public String getPageName() {
		return page;
	}

}
