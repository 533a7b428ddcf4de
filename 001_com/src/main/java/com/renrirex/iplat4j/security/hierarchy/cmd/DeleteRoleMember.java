/*
 * Removes a user from a role through the security bridge and records the removal as a diagnostic
 * job under the current login name, role and user. The three-argument constructor builds the role
 * id as _ROLE:type@org; the other takes it as given. getDesc resolves the organization, role and
 * user display names through the bridge for the description.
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
 * 收回角色成员的命令类。
 */
public class DeleteRoleMember implements Command {
	private String role;
	private String user;

	public DeleteRoleMember(String _role, String _user) {
		role = _role;
		user = _user;
	}

	public DeleteRoleMember(String org, String roleTypeLabel, String _user) {
		this("_ROLE:" + roleTypeLabel + "@" + org, _user);
	}

	/**
	 * Success or failure is told by errorMsg, set only in the catch: the finally block ends the
	 * job normally or logs the root-cause message as an error, and the RuntimeException still
	 * propagates to the caller.
	 */
	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		try{
			log = Diagnostics.start(DiagnosticJobType._1014_ROLE_UNASSIGN, UserSession.getLoginName(), role, user);
			SecurityBridge b = SecurityBridgeFactory.getBridge();
			b.removeUserFromRole(role, user);
		}catch(RuntimeException re){
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		}finally{
			if(errorMsg == null){
				Diagnostics.end(log, null, UserSession.getLoginName(), role, user);
			}else{
				Diagnostics.error(log, errorMsg, UserSession.getLoginName(), role, user);
			}
		}
	}

	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String[] roleOrg = b.getRoleAuthzNode(role);
		String orgLabel = roleOrg[0];
		String orgName = roleOrg[1];
		String roleName = b.getRoleDisplayName(role);
		String name = b.getUserDisplayName(user);

		StringBuffer sb = new StringBuffer("为角色[{");
		sb.append(orgName).append("/").append(orgLabel).append("}-{");
		sb.append(roleName).append("/").append(role).append("}");
		sb.append("]删除成员[").append(name).append("/").append(user).append("]");
		return sb.toString();
	}

	public void undo() {
	}
}
