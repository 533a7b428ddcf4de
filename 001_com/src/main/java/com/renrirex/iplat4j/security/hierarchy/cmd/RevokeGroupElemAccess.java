/*
 * Revokes a group's access to a page element through the security bridge. It uses the same bridge
 * call as role revocation, with the group code in the role position. execute wraps the call in a
 * diagnostic job keyed by element then group, closed as success or as error with the root-cause
 * message. getDesc builds a readable summary and looks up the group's display name at call time.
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

public class RevokeGroupElemAccess implements Command {

	private String group;
	private String elem;

	public RevokeGroupElemAccess(String group, String elem) {
		this.group = group;
		this.elem = elem;
	}

	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		try {
			// The element-then-group argument order is repeated in both calls of the finally
			// block, so the job opens and closes with the same keys.
			log = Diagnostics.start(DiagnosticJobType._1103_BUTTON_REVOKE, UserSession.getLoginName(), this.elem, this.group);

			SecurityBridge b = SecurityBridgeFactory.getBridge();
			b.revokeRoleElemAccess(this.group, this.elem);
		} catch (RuntimeException re) {
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			if (errorMsg == null)
				Diagnostics.end(log, null, UserSession.getLoginName(), this.elem, this.group);
			else
				Diagnostics.error(log, errorMsg, UserSession.getLoginName(), this.elem, this.group);
		}
	}

	/**
	 * Example: group "G1" with display name "Admins" and element "btnSave" gives the revoke-group
	 * label, "[Admins/G1]", the button-permission label and "[/btnSave]"; the element part has
	 * nothing before its slash.
	 */
	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String roleName = b.getRoleDisplayName(this.group);
		StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESRevokeGroup", "收回群组"));
		sb.append("[").append(roleName).append("/").append(this.group);
		sb.append("]").append(I18nMessages.getText("label.ESPermissionToButton", "按钮访问权限")).append("[").append("").append("/").append(this.elem).append("]");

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

	public String getElemName() {
		return this.elem;
	}
}
