/*
 * Moves an organisation node under a new parent node in the authorization tree, as a Command. It
 * can be built with constructor arguments or with the no-argument constructor plus setters; org
 * and desParentOrg must be set before execute or getDesc is called. execute calls
 * moveAuthorizationNode on the tree manager from SecurityFactory inside a _1018_ORG_MOVE
 * diagnostic job. Unlike the grant commands, it uses the boolean result of that call, as well as
 * any exception, to choose between ending the job and recording an error.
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
import com.renrirex.platform.core.security.authorizationtree.IAuthorizationTreeManager;
import com.renrirex.platform.core.security.base.SecurityFactory;

public class MoveOrganization implements Command {

	private String org;
	private String desParentOrg;
	/**
	 * Starts as the string "false" and changes only through the three-argument constructor or
	 * setIfMainOrg.
	 */
	private String ifMainOrg="false";
	
	public String getOrg() {
		return org;
	}

	public void setOrg(String org) {
		this.org = org;
	}

	public String getDesParentOrg() {
		return desParentOrg;
	}

	public void setDesParentOrg(String desParentOrg) {
		this.desParentOrg = desParentOrg;
	}

	public String getIfMainOrg() {
		return ifMainOrg;
	}

	public void setIfMainOrg(String ifMainOrg) {
		this.ifMainOrg = ifMainOrg;
	}

	public MoveOrganization() {
	}

	public MoveOrganization(String org, String desParentOrg) {
		this.org = org;
		this.desParentOrg = desParentOrg;
	}

	public MoveOrganization(String org, String desParentOrg, String ifMainOrg) {
		this.org = org;
		this.desParentOrg = desParentOrg;
		this.ifMainOrg = ifMainOrg;
	}

	public void execute() {
		DiagnosticJob log = null;
		String errorMessage = null;
		// isSuccess stays false if start, the factory lookup or the move throws. In that case the
		// error branch receives the root-cause message.
		boolean isSuccess = false;
		try {
			log = Diagnostics.start(DiagnosticJobType._1018_ORG_MOVE, UserSession.getLoginName(), org, desParentOrg);
			IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();
			// The tree manager is taken from SecurityFactory, not from the SecurityBridge that
			// getDesc uses.
			isSuccess = atm.moveAuthorizationNode(org, desParentOrg);
		} catch (RuntimeException re) {
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			// an unsuccessful move without an exception is still logged as an error
			if (errorMessage == null && isSuccess) {
				Diagnostics.end(log, null, UserSession.getLoginName(), org, desParentOrg);
			} else {
				// When the move returns false without an exception, errorMessage is still null, so
				// error is called with a null message.
				Diagnostics.error(log, errorMessage, UserSession.getLoginName(), org, desParentOrg);
			}
		}
	}

	public void undo() {
	}
	
	public String getDesc() {
		// Both org and desParentOrg are turned into display names through getAuthzNodeDisplayName,
		// and each is printed next to its raw identifier.
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String orgName = b.getAuthzNodeDisplayName(org);
		String desParentOrgName = b.getAuthzNodeDisplayName(desParentOrg);
		StringBuffer sb = new StringBuffer("将机构[{");
		sb.append(orgName).append("/").append(org).append("]移动到节点[").append(desParentOrgName).append("/")
				.append(desParentOrg).append("]下");
		return sb.toString();
	}

}
