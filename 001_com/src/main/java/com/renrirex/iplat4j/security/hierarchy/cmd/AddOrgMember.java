/*
 * Adds a user to an organization with a member type and position by handing all four values to the
 * authorization tree member manager obtained from SecurityFactory. The values can be supplied
 * through the four-argument constructor or through setters after the no-argument constructor, but
 * must be set before execute runs. execute wraps the call in a diagnostics job that ends normally
 * or records the root-cause message of a runtime failure, which is then rethrown. getDesc builds a
 * fixed Chinese description, and undo does nothing.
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
import com.renrirex.platform.core.security.authztreemember.IAuthzTreeMemberManager;
import com.renrirex.platform.core.security.base.SecurityFactory;

/**
 * 
 * 为机构增加成员
 * 
 
 */
public class AddOrgMember implements Command {
	private String org;
	private String user;
	private String type;
	private String position;
	
	public String getOrg() {
		return org;
	}
	public void setOrg(String org) {
		this.org = org;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public AddOrgMember() {
		super();
	}
	
	public AddOrgMember(String _org, String _user, String _type, String _position) {
		super();
		this.org = _org;
		this.user = _user;
		this.type = _type;
		this.position = _position;
	}

	/**
	 * Returns a constant tag for this command kind; no other member of this class reads it.
	 */
	public String getMessageType() {
		return "ADD_ORG_MEMBER";
	}

	@Override
	public void execute() {
		DiagnosticJob log = null;
		String errorMessage = null;
		try {
			log = Diagnostics.start(DiagnosticJobType._1016_ORG_ASSIGN, UserSession.getLoginName(), org, user, type, position);
			IAuthzTreeMemberManager atmm = SecurityFactory.getInstance().getAuthzTreeMemberManager();
			// The four fields pass through unchanged; handling of null or already-present members
			// is left to the manager.
			atmm.AddOrgUser(org, user, type, position);
		} catch (RuntimeException re) {
			// Keeping the root-cause message marks the run as failed for the finally block, while
			// the original exception still reaches the caller.
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			if (errorMessage == null) {
				Diagnostics.end(log, null, UserSession.getLoginName(), org, user, type, position);
			} else {
				Diagnostics.error(log, errorMessage, UserSession.getLoginName(), org, user, type, position);
			}
		}

	}

	@Override
	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String orgName = b.getAuthzNodeDisplayName(org);
		String name = b.getUserDisplayName(user);
		StringBuffer sb = new StringBuffer("为机构[");
		// Display names are appended even when null, so StringBuffer writes the text null, e.g. an
		// unknown user U1 appears as [null/U1].
		sb.append(orgName).append("/").append(org).append("]增加成员[").append(name).append("/").append(user)
		.append("],类型为[").append(type).append("],职位为[").append(position).append("]");
		return sb.toString();
	}

	/**
	 * Undo is empty, so the added membership is not removed.
	 */
	@Override
	public void undo() {
		
	}
	


}
