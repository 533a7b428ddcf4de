/*
 * Grants resource access to a role type rather than a single role, as a Command. execute passes
 * the role type, resource and type to the same grantAccess bridge call that role grants use,
 * inside a _1104_RESOURCE_GRANT diagnostic job. The finally block ends that job, or records an
 * error with the root-cause message before the RuntimeException propagates.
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

public class GrantRoleTypeAccess implements Command {

	private String roleType;
	private String res;
	private String type;

	public GrantRoleTypeAccess(String roleType, String res, String type) {
		this.roleType = roleType;
		this.res = res;
		this.type = type;
	}

	@Override
	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		try {
			log = Diagnostics.start(DiagnosticJobType._1104_RESOURCE_GRANT, UserSession.getLoginName(), res, null,
					roleType, type);
			SecurityBridge b = SecurityBridgeFactory.getBridge();
			b.grantAccess(roleType, res, type);
		} catch (RuntimeException re) {
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			// Only a RuntimeException sets errorMsg, so it alone selects the error branch.
			if (errorMsg == null) {
				Diagnostics.end(log, null, UserSession.getLoginName(), res, null, roleType, type);
			} else {
				Diagnostics.error(log, errorMsg, UserSession.getLoginName(), res, null, roleType, type);
			}
		}
	}

	@Override
	public void undo() {
	}

	@Override
	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		// With display name D, role type RT, resource P and type T, the result is
		// 授予角色类型[D/RT]访问权限[P/T].
		String roleTypeName = b.getRoleTypeDisplayName(roleType);
		StringBuffer sb = new StringBuffer("授予角色类型[");
		sb.append(roleTypeName).append("/").append(roleType);
		sb.append("]访问权限[").append(res).append("/").append(type).append("]");
		return sb.toString();
	}

}
