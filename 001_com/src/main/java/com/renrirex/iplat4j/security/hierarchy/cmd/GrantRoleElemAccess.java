/*
 * Wraps one grant of element access to a role as a Command. execute calls the bridge's
 * grantRoleElemAccess under a _1102_BUTTON_GRANT diagnostic job, which the finally block closes
 * with end, or with error and the root-cause message when a RuntimeException is rethrown. getDesc
 * builds a description whose fixed wording comes from I18nMessages.getText, with the Chinese
 * strings passed as its second argument.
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

public class GrantRoleElemAccess implements Command {

	private String role;
	private String elem;

	public GrantRoleElemAccess(String role, String elem) {
		this.role = role;
		this.elem = elem;
	}

	@Override
	public void execute() {
		DiagnosticJob log = null;
		// errorMsg is set only in the catch block, so a non-null value is what routes the finally
		// block to Diagnostics.error instead of end.
		String errorMsg = null;
		try {
			log = Diagnostics.start(DiagnosticJobType._1102_BUTTON_GRANT, UserSession.getLoginName(), elem, role);
			SecurityBridge b = SecurityBridgeFactory.getBridge();
			b.grantRoleElemAccess(role, elem);
		} catch (RuntimeException re) {
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			if (errorMsg == null) {
				Diagnostics.end(log, null, UserSession.getLoginName(), elem, role);
			} else {
				Diagnostics.error(log, errorMsg, UserSession.getLoginName(), elem, role);
			}
		}
	}

	@Override
	public void undo() {
	}

	@Override
	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		// Index 0 is taken as the node label and index 1 as its name, so fewer than two entries
		// fail here.
		String[] roleOrg = b.getRoleAuthzNode(role);
		String orgLabel = roleOrg[0];
		String orgName = roleOrg[1];
		String roleName = b.getRoleDisplayName(role);
		StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESGrantRole", "授予角色"));
		sb.append("[").append("{").append(orgName).append("/").append(orgLabel).append("}-{");
		sb.append(roleName).append("/").append(role).append("}");
		// The text before the slash is always empty. With label L, name N, display D, role R,
		// element E and both labels resolving to their Chinese defaults, the result is
		// 授予角色[{N/L}-{D/R}]按钮访问权限[/E].
		sb.append("]").append(I18nMessages.getText("label.ESPermissionToButton", "按钮访问权限")).append("[").append("")
				.append("/").append(elem).append("]");
		return sb.toString();
	}

	public String getRoleName() {
		return role;
	}

	public String getElemName() {
		return elem;
	}

}
