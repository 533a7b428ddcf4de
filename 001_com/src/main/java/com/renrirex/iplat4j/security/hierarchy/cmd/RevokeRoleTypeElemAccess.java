/*
 * Revokes a role type's access to a single page element through the security bridge, and logs the
 * operation as a button-revoke diagnostic job. execute places the bridge call between
 * Diagnostics.start and either Diagnostics.end or Diagnostics.error. The finally block picks one
 * of these by whether a runtime exception was caught before it was rethrown.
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

public class RevokeRoleTypeElemAccess implements Command {

	private String roleType;
	private String elem;
	
	public RevokeRoleTypeElemAccess(String roleType, String elem){
		this.roleType=roleType;
		this.elem=elem;
	}
	
	@Override
	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		try{
			log = Diagnostics.start(DiagnosticJobType._1103_BUTTON_REVOKE, UserSession.getLoginName(), elem,
					roleType);
			SecurityBridge b=SecurityBridgeFactory.getBridge();
			b.revokeRoleTypeElemAccess(roleType,elem);
		}catch(RuntimeException re){
			// Capturing the message before rethrowing lets the finally block log the failure while
			// the caller still receives the original exception.
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		}finally{
			if (errorMsg == null) {
				Diagnostics.end(log, null, UserSession.getLoginName(), elem,
						roleType);
			} else {
				Diagnostics.error(log, errorMsg, UserSession.getLoginName(),elem,
						roleType);
			}
		}
	}

	@Override
	public String getDesc() {
		SecurityBridge b=SecurityBridgeFactory.getBridge();
		String roleTypeName=b.getRoleTypeDisplayName(roleType);
		StringBuffer sb=new StringBuffer("收回角色类型[");
		sb.append(roleTypeName).append("/").append(roleType).append("}");
		// The empty string before the slash leaves the first half of the pair blank, so with elem
		// "btnSave" this part reads [/btnSave].
		sb.append("]的按钮访问权限[").append("").append("/").append(elem).append("]");
		return sb.toString();
	}

	@Override
	public void undo() {
		
	}

}
