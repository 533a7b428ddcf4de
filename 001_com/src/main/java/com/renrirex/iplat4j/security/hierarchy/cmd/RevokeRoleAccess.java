/*
 * Revokes a role's access to a typed resource through the security bridge and describes the change
 * in readable form. execute wraps the revocation in a diagnostic job keyed by resource, null, role
 * and type, and closes it as success or as error with the root-cause message. getDesc looks up the
 * role's organization and display name at call time to build its summary.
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

public class RevokeRoleAccess implements Command {
	private String role;
	private String res;
	private String type;

	/**
	 * Arguments come in role, resource, type order, the same order revokeAccess receives them.
	 */
	public RevokeRoleAccess(String role, String res, String type) {
		this.role = role;
		this.res = res;
		this.type = type;
	}

	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		try {
			log = Diagnostics.start(DiagnosticJobType._1105_RESOURCE_REVOKE,
					UserSession.getLoginName(), this.res, null,
							this.role, this.type);

			SecurityBridge b = SecurityBridgeFactory.getBridge();
			b.revokeAccess(this.role, this.res, this.type);
		} catch (RuntimeException re) {
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			if (errorMsg == null)
				Diagnostics.end(log, null, UserSession.getLoginName(),
						this.res, null, this.role, this.type);
			else
				Diagnostics.error(log, errorMsg,
						UserSession.getLoginName(),
						this.res, null, this.role, this.type);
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
		// Example: role "R1" named "Operator" in organization "O1" named "Plant", with resource
		// "res1" of type "T", gives the fixed prefix, "{Plant/O1}-{Operator/R1}]", the fixed
		// access text and "[res1/T]".
		StringBuffer sb = new StringBuffer("收回角色[{");
		sb.append(orgName).append("/").append(orgLabel).append("}-{");
		sb.append(roleName).append("/").append(this.role).append("}");

		sb.append("]的访问权限[").append(this.res).append( "/").append( this.type).append( "]");

		return sb.toString();
	}

	public void undo() {
	}
}
