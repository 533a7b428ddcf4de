/*
 * Grants access to an element to a role type, as a Command. execute calls the bridge's
 * grantRoleTypeElemAccess inside a _1102_BUTTON_GRANT diagnostic job. The finally block closes the
 * job with end, or with error and the root-cause message when a RuntimeException is rethrown.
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

public class GrantRoleTypeElemAccess implements Command {

	private String roleType;
	private String elem;

	public GrantRoleTypeElemAccess(String roleType, String elem) {
		this.roleType = roleType;
		this.elem = elem;
	}

	@Override
	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		try {
			// If start or getBridge throws, log may still be null when the finally block hands it
			// to Diagnostics.error.
			log = Diagnostics.start(DiagnosticJobType._1102_BUTTON_GRANT, UserSession.getLoginName(), elem, roleType);
			SecurityBridge b = SecurityBridgeFactory.getBridge();
			b.grantRoleTypeElemAccess(roleType, elem);
		} catch (RuntimeException re) {
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			// A null errorMsg means no RuntimeException was caught; other throwables also leave it
			// null.
			if (errorMsg == null) {
				Diagnostics.end(log, null, UserSession.getLoginName(), elem, roleType);
			} else {
				Diagnostics.error(log, errorMsg, UserSession.getLoginName(), elem, roleType);
			}
		}
	}

	@Override
	public void undo() {
	}

	@Override
	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		// Only the role type's display name is looked up; the wording is fixed Chinese text with
		// no I18nMessages lookup.
		String roleTypeName = b.getRoleTypeDisplayName(roleType);
		StringBuffer sb = new StringBuffer("授予角色类型[");
		sb.append(roleTypeName).append("/").append(roleType).append("}");
		sb.append("]按钮访问权限[").append("").append("/").append(elem).append("]");
		return sb.toString();
	}

}
