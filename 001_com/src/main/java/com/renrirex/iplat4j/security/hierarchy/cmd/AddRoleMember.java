/*
 * Adds a user to a role through the security bridge, wrapping the call in a diagnostics job that
 * ends on success or records the root-cause message of a runtime failure before rethrowing it.
 * getDesc describes the change from the role's authorization node, the role display name and the
 * user display name, tolerating roles whose node cannot be read. undo does nothing.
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

/**
 * 增加成员
 * 
 * 
 */
public class AddRoleMember implements Command {

	// 角色ID
	private String role;
	// 成员ID
	private String user;

	public AddRoleMember(String _role, String _user) {
		role = _role;
		user = _user;
	}

	@Override
	public void execute() {
		DiagnosticJob log = null;
		String errorMessage = null;
		try {
			log = Diagnostics.start(DiagnosticJobType._1013_ROLE_ASSIGN, UserSession.getLoginName(), role, user);
			SecurityBridge b = SecurityBridgeFactory.getBridge();
			// Role and user ids go to the bridge unchanged; what happens on duplicates is decided
			// there.
			b.addUserToRole(role, user);
		} catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			if (errorMessage == null) {
				Diagnostics.end(log, null, UserSession.getLoginName(), role, user);
			} else {
				Diagnostics.error(log, errorMessage, UserSession.getLoginName(), role, user);
			}
		}

	}

	@Override
	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String orgName = null;
		String orgLabel = null;
		try {
			// Element 0 is read as the node label and element 1 as its name; any exception, such
			// as a short or null array, leaves both null so the description still builds.
			String[] roleOrg = b.getRoleAuthzNode(role);
			orgLabel = roleOrg[0];
			orgName = roleOrg[1];
		} catch (Exception ex) {
			// IGNORE 忽略角色不存在的情况
		}
		String roleName = b.getRoleDisplayName(role);
		String name = b.getUserDisplayName(user);
		StringBuffer sb = new StringBuffer("为角色[{");
		// The node prefix appears only when both parts are known, e.g. name N and label L give
		// [{N/L}-{roleName/role}].
		if (orgName != null && orgLabel != null) {
			sb.append(orgName).append("/").append(orgLabel).append("}-{");
		}
		sb.append(roleName).append("/").append(role).append("}");
		sb.append("]增加成员[").append(name).append("/").append(user).append("]");
		return sb.toString();
	}

	/**
	 * Undo is empty, so the user stays in the role.
	 */
	@Override
	public void undo() {
		
	}

}
