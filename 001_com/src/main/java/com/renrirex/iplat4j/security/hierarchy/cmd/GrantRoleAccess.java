/*
 * Wraps one grant of resource access to a role as a Command. execute passes the role, resource and
 * type to the SecurityBridge's grantAccess inside a _1104_RESOURCE_GRANT diagnostic job. The
 * finally block closes that job with end on success, or with error and the root-cause message when
 * a RuntimeException is rethrown. getDesc reads the role's node and display name from the bridge
 * to build readable text.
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

public class GrantRoleAccess implements Command {

	private String role;
	private String res;
	private String type;

	public GrantRoleAccess(String role, String res, String type) {
		this.role = role;
		this.res = res;
		this.type = type;
	}

	@Override
	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		// If Diagnostics.start itself throws, log is still null when the finally block passes it
		// to Diagnostics.error.
		try {
			log = Diagnostics.start(DiagnosticJobType._1104_RESOURCE_GRANT, UserSession.getLoginName(), res, null, role,
					type);
			SecurityBridge b = SecurityBridgeFactory.getBridge();
			b.grantAccess(role, res, type);
		} catch (RuntimeException re) {
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			// errorMsg is the only failure flag. Only a RuntimeException sets it, so any other
			// throwable leaves it null and takes the end branch.
			if (errorMsg == null) {
				Diagnostics.end(log, null, UserSession.getLoginName(), res, null, role, type);
			} else {
				Diagnostics.error(log, errorMsg, UserSession.getLoginName(), res, null, role, type);
			}
		}
	}

	@Override
	public void undo() {
	}

	@Override
	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		// Element 0 is used as the node label and element 1 as its name, so the array needs at
		// least two entries. With label L, name N, display name D, role R, resource P and type T,
		// the result is 授予角色[{N/L}-{D/R}]访问权限[P/T].
		String[] roleOrg = b.getRoleAuthzNode(role);
		String orgLabel = roleOrg[0];
		String orgName = roleOrg[1];
		String roleName = b.getRoleDisplayName(role);
		StringBuffer sb = new StringBuffer("授予角色[");
		sb.append("{").append(orgName).append("/").append(orgLabel).append("}-{");
		sb.append(roleName).append("/").append(role).append("}");
		sb.append("]访问权限[").append(res).append("/").append(type).append("]");
		return sb.toString();
	}

	public String getRoleName() {
		return role;
	}

	public String getResourceName() {
		return res;
	}

	public String getResourceType() {
		return type;
	}

}
