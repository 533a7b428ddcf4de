/*
 * Creates a role of the given role type under an organization through the SecurityBridge, wrapped
 * in a diagnostic job. The job is started before the bridge call, ended on success and marked as
 * an error on failure. Each Diagnostics call receives the login name, organization and role type.
 * getDesc names both the organization and the role type, and undo does nothing.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;

import org.apache.commons.lang.exception.ExceptionUtils;

public class CreateRole implements Command {

	private String organization;
	private String roleType;

	public CreateRole(String _org, String _roleType) {
		this.organization = _org;
		this.roleType = _roleType;
	}

	@Override
	public void execute() {
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		
		DiagnosticJob log = null;
		String errorMessage = null;
		// The failure is recorded through Diagnostics.error and a printed stack trace, and is
		// then passed on to the caller.
		try {
			// Diagnostics.start is inside the try. If it throws, log stays null and the finally
			// block passes that null log to Diagnostics.error.
			log = Diagnostics.start(DiagnosticJobType._1011_ROLE_CREATE,
					UserSession.getLoginName(),organization, roleType);
			bridge.createRole(organization, roleType);
		} catch (Exception e) {
			// getRootCauseMessage reports the innermost cause, so a wrapped SQL error is logged by
			// its own class and message.
			errorMessage = ExceptionUtils.getRootCauseMessage(e);
			e.printStackTrace();
			throw new RuntimeException(errorMessage, e);
		} finally {
			// A null errorMessage is the success flag, so end runs only when the catch block did
			// not run.
			if (errorMessage == null)
				Diagnostics.end(log, null,UserSession.getLoginName(),organization, roleType);
			else
				Diagnostics.error(log, errorMessage,UserSession.getLoginName(),organization, roleType);
		}
	}

	@Override
	public String getDesc() {
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		String org_name = bridge.getAuthzNodeDisplayName(organization);
		String role_name = bridge.getRoleTypeDisplayName(roleType);
		// Display names are appended without a null check, so a missing name shows as "null".
		StringBuffer sb = new StringBuffer("新建授权机构[");
		sb.append(org_name).append("/");
		sb.append(organization).append("]下的角色[");
		sb.append(role_name).append("/").append(roleType).append("]");
		return sb.toString();
	}

	@Override
	public void undo() {
	}

	/**
	 * Returns the organization code given to the constructor, not a display name. getRoleTypeName
	 * below likewise returns the role type code.
	 */
	public String getOrganizationName() {
		return organization;
	}

	public String getRoleTypeName() {
		return roleType;
	}

}
