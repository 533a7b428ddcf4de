/*
 * Deletes one role through the security bridge and records the deletion as a diagnostic job keyed
 * by the current login name and the role id. The role id is either taken as given or built from an
 * organization and a role type.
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
 * 删除角色
 *
 */
public class DeleteRole implements Command {

	private String role;

	public DeleteRole(String role) {
		this.role = role;
	}

	/**
	 * Builds the role id as "_ROLE:" + roleType + "@" + org, e.g. ("A1","mgr") gives
	 * "_ROLE:mgr@A1". The separator before org is '@', as in the other role commands.
	 */
	public DeleteRole(String org, String roleType) {
		this("_ROLE:" + roleType + "@" + org);
	}

	/**
	 * errorMsg is set only when a RuntimeException escapes; the finally block uses it to choose
	 * Diagnostics.end for success or Diagnostics.error with the root-cause message, and the
	 * exception is rethrown unchanged.
	 */
	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		try{
			log = Diagnostics.start(DiagnosticJobType._1012_ROLE_DELETE, UserSession.getLoginName(), role);
			SecurityBridge b = SecurityBridgeFactory.getBridge();
			b.deleteRole(role);
		}catch(RuntimeException re){
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		}finally{
			if(errorMsg == null){
				Diagnostics.end(log, null, UserSession.getLoginName(), role);
			}else{
				Diagnostics.error(log, errorMsg, UserSession.getLoginName(), role);
			}
		}
	}

	public String getDesc() {
		StringBuffer sb = new StringBuffer("删除授权角色[");
		sb.append(role).append("]");
		return sb.toString();
	}

	public void undo() {
	}
}
