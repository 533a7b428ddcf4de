/*
 * Command that removes a user from an authorization organization through the authorization-tree
 * member manager, recorded as a diagnostic job keyed by org and user. The fields come either from
 * the two-argument constructor or from setters called after the no-argument one. A
 * RuntimeException is logged with its root-cause message and rethrown unchanged. getDesc resolves
 * both the organization's and the user's display names through the security bridge.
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
 * 为组织删除成员
 * 
 *
 */
public class DeleteOrgMember implements Command {

	private String org;
	private String user;
	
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

	public DeleteOrgMember(String _org, String _user){
		this.org = _org;
		this.user = _user;
	}
	
	public DeleteOrgMember(){
		
	}
	
	@Override
	public void execute() {
        DiagnosticJob log = null;
        String errorMsg = null;
        try {
            // org and user are passed to start, end and error alike, so all three records name the
            // same membership.
            log = Diagnostics.start(DiagnosticJobType._1017_ORG_UNASSIGN, UserSession.getLoginName(), org, user);
			IAuthzTreeMemberManager  atmm = SecurityFactory.getInstance().getAuthzTreeMemberManager();
			atmm.RemoveOrgUser(org, user);
        } catch (RuntimeException re) {
            errorMsg = ExceptionUtil.getRootCauseMessage(re);
            // The exception is rethrown as it is, not wrapped. Callers therefore see the manager's
            // own RuntimeException type.
            throw re;
        } finally {
            if (errorMsg == null) {
                Diagnostics.end(log, null, UserSession.getLoginName(), org, user);
            } else {
                Diagnostics.error(log, errorMsg, UserSession.getLoginName(), org, user);
            }
        }
	}

	/**
	 * Returns the constant tag DELETE_ORG_MEMBER, whatever the values of org and user.
	 */
	public String getMessageType() {
		return "DELETE_ORG_MEMBER";
	}
	
	@Override
	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		// Makes two bridge lookups. Org O named ON and user U named UN give [ON/O] and then
		// [UN/U]. A null display name is printed as the text null, because StringBuffer.append
		// writes null that way.
		String orgName = b.getAuthzNodeDisplayName(org);
		String name = b.getUserDisplayName(user);
		StringBuffer sb = new StringBuffer("为机构[");
		sb.append(orgName).append("/").append(org).append("]删除成员[").append(name).append("/").append(user).append("]");
		return sb.toString();
	}

	@Override
	public void undo() {
		//not implemented yet.
	}
}
